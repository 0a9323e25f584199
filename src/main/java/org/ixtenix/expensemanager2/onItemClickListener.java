/*
 * Package-private callback taking a dialog and an int id, shaped like
 * DialogInterface.OnClickListener.
 */
package org.ixtenix.expensemanager2;

import android.content.DialogInterface;

interface onItemClickListener {
	public void onClick(DialogInterface dialog, int id);
}

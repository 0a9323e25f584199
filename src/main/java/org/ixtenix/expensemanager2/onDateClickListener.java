/*
 * Callback that SummaryFragment gives DatePickerFragment to receive the chosen year, month and
 * day.
 */
package org.ixtenix.expensemanager2;

import android.widget.DatePicker;

interface onDateClickListener {
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
}

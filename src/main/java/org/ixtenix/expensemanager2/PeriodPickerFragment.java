/*
 * A dialog fragment that lists the entries of the stats_types array and passes each tap, as the
 * dialog and the row index, to the listener set through setOnItemClickListener.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * A dialog listing the statistics periods that forwards the picked row to the registered listener.
 */
public class PeriodPickerFragment extends DialogFragment {

  private onItemClickListener onItemClickListener;

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
            .setItems(R.array.stats_types, new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                // A listener must be set before a row is tapped, because none is created here.
                onItemClickListener.onClick(dialog, which);
              }
            })
            .create();
  }

  public void setOnItemClickListener(onItemClickListener listener) {

    // Make sure the listener is not null, keeping current one if it is
    if (listener != null)
      this.onItemClickListener = listener;
  }
}

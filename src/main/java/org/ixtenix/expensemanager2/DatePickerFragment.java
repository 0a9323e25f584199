package org.ixtenix.expensemanager2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date dialog that forwards the picked date to the registered listener.
 */
public class DatePickerFragment extends DialogFragment {

  private onDateClickListener onDateClickListener;

  /**
   * Creates the date picker dialog, using the "year", "month" and "day"
   * arguments as initial values when they are given.
   */
  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // If bundle is available use bundle
    Bundle bundle = getArguments();
    if (bundle != null) {
      // Each missing argument falls back to today's value on its own. month is zero-based like
      // Calendar.MONTH.
      year = bundle.getInt("year", year);
      month = bundle.getInt("month", month);
      day = bundle.getInt("day", day);
    }
    // Create a new instance of DatePickerDialog and return it
    return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
      @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        onDateClickListener.onDateSet(view, year, monthOfYear, dayOfMonth);
      }
    }, year, month, day);
  }

  public void setOnDateClickListener(onDateClickListener listener) {

    // Make sure the listener is not null, keeping current one if it is
    if (listener != null)
      this.onDateClickListener = listener;
  }
}

/*
 * Opens a dialog whose text field holds the current value; OK writes the text to the currency
 * preference through a BusinessAdapter opened just for that write and then reports it, while
 * Cancel changes nothing.
 */
package org.ixtenix.expensemanager2.helpers.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import org.ixtenix.common.settings.ICaller;
import org.ixtenix.common.settings.Setting;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.helpers.Preferences;

/**
 * The currency symbol, edited in a dialog. OK stores it and hands it to the callback.
 */
public class CurrencySetting extends Setting {

  public CurrencySetting(Context context, int resId, String value, ICaller<String> caller) {
    super(context, resId, value, false, caller);
  }

  @Override
  public void Save() {
    final EditText input = new EditText(_context);
    input.setText(getValue());
    new AlertDialog.Builder(_context)
            .setTitle(getResourceId())
            .setView(input)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                // The text is taken as it stands, even when it is empty; nothing is trimmed or
                // checked.
                String currency = input.getText().toString();
                BusinessAdapter adapter = new BusinessAdapter(_context);
                adapter.open();
                adapter.updatePreference(Preferences.PREFS_CURRENCY, currency);
                adapter.close();
                // The callback runs after the store, so a row updated from it shows what was
                // saved.
                _caller.CallBack(currency);
              }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
  }
}

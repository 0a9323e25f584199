/*
 * Reads the stored grouping index and shows the four labels as a single-choice list with that
 * index checked. A tap stores the new index, closes the dialog and reports the label.
 */
package org.ixtenix.expensemanager2.helpers.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.ixtenix.common.settings.ICaller;
import org.ixtenix.common.settings.Setting;
import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.helpers.Preferences;

/**
 * How the history is grouped, picked in a dialog and stored as 0 week, 1 month, 2 year, 3 type.
 */
public class HistoryGroupsSetting extends Setting {

  public HistoryGroupsSetting(Context context, int resId, String value, ICaller<String> caller) {
    super(context, resId, value, false, caller);
  }

  @Override
  public void Save() {
    BusinessAdapter adapter = new BusinessAdapter(_context);
    adapter.open();
    int historyGroup = adapter.getPreferenceInt(Preferences.PREFS_HISTORY_GROUPS);
    adapter.close();

    // The array's order is the stored code, so index 1 is the month label; reordering the array
    // changes what stored values mean.
    final String[] groups = {
            _context.getString(R.string.pref_history_week),
            _context.getString(R.string.pref_history_month),
            _context.getString(R.string.pref_history_year),
            _context.getString(R.string.pref_history_type)};
    new AlertDialog.Builder(_context)
            .setTitle(getResourceId())
            .setSingleChoiceItems(groups, historyGroup, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                BusinessAdapter adapter = new BusinessAdapter(_context);
                adapter.open();
                // The tapped row index is stored rather than the label, so stored values do not
                // depend on the language.
                adapter.updatePreference(Preferences.PREFS_HISTORY_GROUPS, which);
                adapter.close();
                dialog.dismiss();
                // The caller gets the label, for example Year for index 2, to show as the row's
                // value.
                _caller.CallBack(groups[which]);
              }
            })
            .show();
  }
}

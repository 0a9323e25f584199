/*
 * Runs the backup through a short-lived BusinessAdapter that is opened and closed around the call,
 * and treats an IOException like a missing copy.
 */
package org.ixtenix.expensemanager2.helpers.settings;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import org.ixtenix.common.settings.ICaller;
import org.ixtenix.common.settings.Setting;
import org.ixtenix.expensemanager2.R;
import org.ixtenix.expensemanager2.business.BusinessAdapter;

/**
 * Copies the database to external storage and hands the copy's path to the callback. When there
 * is no copy, a toast says so and the callback is not called.
 */
public class BackupSetting extends Setting {

  public BackupSetting(Context context, int resId, String value, ICaller<String> caller) {
    super(context, resId, value, false, caller);
  }

  @Override
  public void Save() {
    BusinessAdapter adapter = new BusinessAdapter(_context);
    adapter.open();
    String path;
    try {
      // A null path from backup and a failed write both end in the error toast.
      path = adapter.backup();
    } catch (IOException e) {
      path = null;
    }
    // The adapter is closed whatever the backup returned, before either outcome is reported.
    adapter.close();

    if (path == null) {
      Toast.makeText(_context, R.string.toast_dbExportError, Toast.LENGTH_LONG).show();
    } else {
      _caller.CallBack(path);
    }
  }
}

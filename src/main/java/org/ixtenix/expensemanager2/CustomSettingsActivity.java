/*
 * A settings screen built as a list of Setting rows under a general and a backup header. BindData
 * reads the currency and history-grouping preferences, rebuilds the rows and installs a fresh
 * adapter. It runs on each onStart and again from the callback of rows that change a stored value.
 * Tapping any row calls its Save and then asks for a backup. Import picks a file through a chooser
 * and returns through onActivityResult, which offers each result to the billing processor first.
 */
package org.ixtenix.expensemanager2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

import org.ixtenix.common.settings.GenericSetting;
import org.ixtenix.common.settings.ICaller;
import org.ixtenix.common.settings.SectionHeaderSetting;
import org.ixtenix.common.settings.Setting;
import org.ixtenix.common.settings.SettingsArrayAdapter;
import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.DatabaseHelper;
import org.ixtenix.expensemanager2.helpers.AppCompatListActivity;
import org.ixtenix.expensemanager2.helpers.Preferences;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;
import org.ixtenix.expensemanager2.helpers.settings.BackupSetting;
import org.ixtenix.expensemanager2.helpers.settings.CurrencySetting;
import org.ixtenix.expensemanager2.helpers.settings.HistoryGroupsSetting;

public class CustomSettingsActivity extends AppCompatListActivity {

  /**
   * Cleared and refilled by each BindData and shared with the adapter, so list positions match
   * this list.
   */
  private ArrayList<Setting> items = new ArrayList<>();
  /**
   * Request code for the import chooser, matched in onActivityResult.
   */
  private static final int REQUEST_CHOOSER = 1234;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_settings);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // There is no break or return, so the base handler still runs after finish.
        finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Rebinding here refreshes the rows when the user comes back from another screen.
    BindData();
  }

  private void BindData() {
    BusinessAdapter adapter = new BusinessAdapter(this);
    adapter.open();

    String currency = adapter.getPreferenceString(Preferences.PREFS_CURRENCY);
    int historyGroup = adapter.getPreferenceInt(Preferences.PREFS_HISTORY_GROUPS);

    // Closed right after the two reads; nothing below needs the database.
    adapter.close();

    // 0 = week, 2 = year, 3 = type, anything else = month
    int historyGroupResource = R.string.pref_history_month;
    if (historyGroup == 0) {
      historyGroupResource = R.string.pref_history_week;
    } else if (historyGroup == 2) {
      historyGroupResource = R.string.pref_history_year;
    } else if (historyGroup == 3) {
      historyGroupResource = R.string.pref_history_type;
    }

    // Shared by the currency and history rows so a change redraws the list with the new stored
    // value; the passed values are ignored.
    ICaller<String> callback = new ICaller<String>() {
      @Override
      public void CallBack(String... items) {
        BindData();
      }
    };

    // Cleared first so repeated binds do not stack duplicate rows.
    items.clear();

    items.add(new SectionHeaderSetting(
            R.string.pref_section_general));
    // The buy row appears only while pro is not enabled; tapping it starts the purchase.
    if (!BillingHandler.IsProEnabled(this)) {
      items.add(new GenericSetting(
              R.string.pref_buypro, "", new ICaller<String>() {
        @Override
        public void CallBack(String... items) {
          BillingHandler.PurchasePro(CustomSettingsActivity.this);
        }
      }));
    }
    items.add(new CurrencySetting(
            this,
            R.string.pref_summary_currency_title,
            currency,
            callback));
    items.add(new HistoryGroupsSetting(
            this,
            R.string.pref_summary_historyGroups,
            getResources().getString(historyGroupResource),
            callback));

    items.add(new SectionHeaderSetting(
            R.string.pref_section_backup));
    // This callback expects items[0] to be a file path. It shares that file through the
    // FileProvider authority, the package name plus ".fileprovider", and grants read access to the
    // app the user picks.
    items.add(new BackupSetting(
            this,
            R.string.pref_summary_exportDb,
            "",
            new ICaller<String>() {
              @Override
              public void CallBack(String... items) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                                CustomSettingsActivity.this,
                                CustomSettingsActivity.this.getApplicationContext().getPackageName() + ".fileprovider",
                                new File(items[0])));
                // Any MIME type, so the chooser offers every app that accepts a shared stream.
                sendIntent.setType("*/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent,
                        getResources().getText(R.string.exportTo)));
              }
            }));
    items.add(new GenericSetting(
            R.string.pref_summary_importDb,
            "",
            new ICaller<String>() {
              // Sets a static filter on FileUtils, which stays until it is reassigned, then opens
              // the chooser. The picked file comes back to onActivityResult under REQUEST_CHOOSER.
              @Override
              public void CallBack(String... items) {
                // Only show database backup files in the chooser
                FileUtils.sFileFilter = new FileFilter() {

                  @Override
                  public boolean accept(File pathname) {
                    // Matches by filename suffix, so any path ending in the backup file name is
                    // offered.
                    return pathname.toString()
                            .endsWith(DatabaseHelper.BackupFilePath);
                  }
                };
                Intent intent = Intent.createChooser(
                        FileUtils.createGetContentIntent(), "");
                startActivityForResult(intent, REQUEST_CHOOSER);
              }
            }));

    SettingsArrayAdapter arrayAdapter =
            new SettingsArrayAdapter(this, items);
    // A new adapter is made on each bind, wrapping the same items list.
    getListView().setAdapter(arrayAdapter);

    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap calls Save and then requests a backup, even on a section header, whose Save is
        // empty.
        items.get(position).Save();
        ExpenseManagerBackupAgent.requestBackup(CustomSettingsActivity.this);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode,
                                  int resultCode, final Intent data) {
    // Billing results are handled first; only results the processor does not claim reach the
    // chooser switch.
    if (!BillingHandler.getProcessor(this).handleActivityResult(requestCode, resultCode, data)) {
      switch (requestCode) {
        case REQUEST_CHOOSER:
          // A canceled chooser does nothing.
          if (resultCode == RESULT_OK) {
            // Maps the returned content Uri to a File whose path is given to restore.
            final File file = FileUtils.getFile(this, data.getData());
            BusinessAdapter adapter = new BusinessAdapter(this);
            adapter.open();
            try {
              // On success the list is rebuilt so the rows show the restored preferences. An
              // IOException shows an error toast and leaves the list as it was. The adapter is
              // closed either way.
              adapter.restore(file.toString());
              BindData();
              Toast.makeText(this, R.string.toast_dbImportOk, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
              Toast.makeText(this, R.string.toast_dbImportError, Toast.LENGTH_LONG).show();
            } finally {
              adapter.close();
            }
          }
      }
    }
  }
}

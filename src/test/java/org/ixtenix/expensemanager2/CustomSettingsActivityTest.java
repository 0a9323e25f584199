/*
 * Robolectric tests of the settings screen opened from the main menu: editing the currency and the
 * history grouping, buying pro with no store, and exporting the database. Helpers find a settings
 * row by its title resource, click it as a list item and then call Screens.idle before any check
 * is made.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;

import org.ixtenix.common.settings.Setting;
import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomSettingsActivityTest {

    static CustomSettingsActivity open() throws Exception {
        MainActivity main = Screens.start();
        Screens.choose(main, R.id.action_settings);
        return Screens.follow(main);
    }

    /**
     * Returns the index of the row whose Setting has the given title resource and fails the test
     * when there is none; the -1 exists only to satisfy the compiler.
     */
    private static int position(CustomSettingsActivity activity, int titleId) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Setting) list.getAdapter().getItem(i)).getResourceId() == titleId) return i;
        }
        fail("no row " + activity.getString(titleId));
        return -1;
    }

    private static Setting row(CustomSettingsActivity activity, int titleId) {
        return (Setting) activity.getListView().getAdapter().getItem(position(activity, titleId));
    }

    static void click(CustomSettingsActivity activity, int titleId) {
        ListView list = activity.getListView();
        int i = position(activity, titleId);
        // Clicks the row through the list as a tap would, passing the row's view and using its
        // index as the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Screens.idle();
    }

    @Test
    public void theCurrencyAndTheGroupingAreEditedAndTheListAndHistoryFollow() throws Exception {
        // One expense dated 2025 gives the history a group to check after the grouping changes.
        Screens.add("Food", 3, Screens.day(2025, 6, 1), false);
        CustomSettingsActivity activity = open();

        click(activity, R.string.pref_summary_currency_title);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The dialog opens on the current currency, which is $ by default.
        assertEquals("$", input.getText().toString());
        input.setText("CHF");
        Screens.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // OK stores the text, and the row shows it through the callback.
        assertEquals("CHF", Screens.preference("PREFS_CURRENCY"));
        assertEquals("CHF", row(activity, R.string.pref_summary_currency_title).getValue());

        assertEquals("Month", row(activity, R.string.pref_summary_historyGroups).getValue());
        click(activity, R.string.pref_summary_historyGroups);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The default grouping is Month, which is checked at index 1.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        Screens.idle();
        // Picking index 2 stores 2 and the row shows the Year label; the change also marks the
        // backup data as changed.
        assertEquals("2", Screens.preference("PREFS_HISTORY_GROUPS"));
        assertEquals("Year", row(activity, R.string.pref_summary_historyGroups).getValue());
        assertTrue(shadowOf(new BackupManager(Screens.app())).isDataChanged());

        ExpensesHistoryFragment history = Screens.tab(Screens.start(), 1);
        ExpandableListView list = (ExpandableListView) history.getListView();
        // A new main screen groups the history by year, so the first group is 2025.
        assertEquals("2025", list.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void buyingProWithNoStoreLeavesTheUserUnpaid() throws Exception {
        CustomSettingsActivity activity = open();
        click(activity, R.string.pref_buypro);
        // Without a store the product stays unbought and no purchase screen starts.
        assertFalse(BillingHandler.IsProEnabled(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exportSharesACopyOfTheDatabaseOrSaysStorageIsNotWritable() throws Exception {
        Screens.add("Food", 3, Screens.day(2025, 6, 1), false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CustomSettingsActivity activity = open();

        click(activity, R.string.pref_summary_exportDb);
        File copy = new File(Environment.getExternalStorageDirectory(), "expenseManagerDb.db");
        // The export copies the database file to external storage, and the copy has the same
        // length.
        assertEquals(activity.getDatabasePath("emDB.db").length(), copy.length());
        // The copy is offered through a chooser that wraps ACTION_SEND, with read access granted
        // on a file provider content URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://org.ixtenix.expensemanager2.fileprovider/external/expenseManagerDb.db", stream.toString());

        // With storage removed, the export shows the error toast and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(activity, R.string.pref_summary_exportDb);
        assertEquals(activity.getString(R.string.toast_dbExportError), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

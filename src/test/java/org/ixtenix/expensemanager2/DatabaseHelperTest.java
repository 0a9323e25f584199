/*
 * Checks that older database files are brought up to the current schema. oldDatabase writes a file
 * with only the Expenses table, one row and a chosen version number. assertUpgraded then opens the
 * data through BusinessAdapter and checks the old row, the preferences, the colours and the income
 * column. The tests either put that file at the app's database path before anything opens it, or
 * hand it to the import chooser on the settings screen.
 */
package org.ixtenix.expensemanager2;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.ixtenix.expensemanager2.business.BusinessAdapter;
import org.ixtenix.expensemanager2.business.Expense;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /** A database of an older version: the Expenses table alone, without IsIncome, holding one row. */
    private static void oldDatabase(File file, int version) {
        // The import test puts the file under a backup folder in the cache directory, which has to
        // exist before SQLite can create a file inside it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table Expenses (_id integer primary key autoincrement, Timestamp integer not null,"
                + " Quantity float not null, Currency text not null, Type text not null, Details text not null,"
                + " Notes text not null, IsTemplate integer not null, TemplateName text not null)");
        // The timestamp is bound as a parameter, as the Date's milliseconds from Screens.day, so
        // the row falls at noon on 1 May 2020.
        db.execSQL("insert into Expenses (Timestamp, Quantity, Currency, Type, Details, Notes, IsTemplate, TemplateName)"
                + " values (?, 12.5, '$', 'Food', 'Old', '', 0, '')", new Object[]{Screens.day(2020, 5, 1).getTime()});
        // setVersion stores SQLite's user_version, the number a later open reads as the schema
        // version; callers pass 4 or 7 over the same old tables.
        db.setVersion(version);
        // The file is closed so it is fully written before the app opens it.
        db.close();
    }

    /** The old row is read, the preferences and colours work, and an income can be stored. */
    private static void assertUpgraded() {
        BusinessAdapter db = Screens.db();
        ArrayList<Expense> expenses = db.getAllExpenses();
        // Exactly one expense: the old row survives and nothing is added or duplicated.
        assertEquals(1, expenses.size());
        assertEquals("Old", expenses.get(0).getDetails());
        // A row written before the income column existed must read as an expense.
        assertFalse(expenses.get(0).isIncome());
        // 1 is the month grouping, as HistoryFragmentTest shows, so the preferences table must
        // exist and hold that value.
        assertEquals(1, db.getPreferenceInt("PREFS_HISTORY_GROUPS"));
        assertTrue(db.updatePreference("PREFS_CURRENCY", "EUR"));
        assertTrue(db.getColorMap().containsKey("Food"));
        // The trailing true marks an income, which needs the income column.
        db.createExpense(Screens.day(2020, 5, 2), 100, "$", "Salary", "", "", false, "", true);
        // getAllExpenses(true) lists incomes only, so the one new Salary row is the whole result.
        assertEquals(1, db.getAllExpenses(true).size());
        db.close();
    }

    @Test
    public void anOlderDatabaseGetsThePreferencesAndColourTablesAndTheIncomeColumn() {
        // Version 4 stands for a database made before the preferences, colour and income
        // additions.
        oldDatabase(Screens.app().getDatabasePath("emDB.db"), 4);
        assertUpgraded();
        // Tab 1 is the expenses history; its first group must hold the single May 2020 row.
        ExpensesHistoryFragment history = Screens.tab(Screens.start(), 1);
        assertEquals(1, ((android.widget.ExpandableListView) history.getListView()).getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void aVersionSixDatabaseGetsTheIncomeColumn() {
        // Going through the app first creates the database at its current schema.
        Screens.add("Food", 12, Screens.day(2020, 5, 1), false);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.app().getDatabasePath("emDB.db").getPath(), null, 0);
        // Dropping the column and setting version 6 makes the file look like one from before
        // incomes, still holding the Food row.
        db.execSQL("alter table Expenses drop column IsIncome");
        db.setVersion(6);
        db.close();

        // This open must restore the column before the income is inserted.
        Screens.add("Salary", 100, Screens.day(2020, 5, 2), true);
        BusinessAdapter adapter = Screens.db();
        // Without an argument only expenses come back, and with true only incomes, so each list's
        // first row is the one entry of its kind.
        assertEquals("Food", adapter.getAllExpenses().get(0).getType());
        assertEquals("Salary", adapter.getAllExpenses(true).get(0).getType());
        adapter.close();
    }

    @Test
    public void importRestoresAnOlderFileChosenFromTheSettingsWithAToast() throws Exception {
        // This Rent row exists before the import; assertUpgraded later expects the Old row alone,
        // so the import must replace the data rather than merge it.
        Screens.add("Rent", 700, Screens.day(2026, 3, 1), false);
        // Its version is current, but the tables of later versions are missing
        File old = new File(Screens.app().getCacheDir(), "backup/expenseManagerDb.db");
        oldDatabase(old, 7);
        CustomSettingsActivity activity = CustomSettingsActivityTest.open();

        CustomSettingsActivityTest.click(activity, R.string.pref_summary_importDb);
        // The app starts a chooser, and the real GET_CONTENT request sits inside it as
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The chooser's file filter takes the .db backup and turns away a text file.
        assertTrue(FileUtils.sFileFilter.accept(old));
        assertFalse(FileUtils.sFileFilter.accept(new File("notes.txt")));

        // Delivers the backup's file URI as the chooser's result, as if the user had picked it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(old)));
        // Runs the work the result posted, so the toast exists before it is read.
        Screens.idle();
        assertEquals(activity.getString(R.string.toast_dbImportOk), ShadowToast.getTextOfLatestToast());
        assertUpgraded();
    }
}

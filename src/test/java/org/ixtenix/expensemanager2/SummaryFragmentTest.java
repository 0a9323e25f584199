/*
 * Robolectric tests of the summary tab and the income flow, all driven through the Screens helper.
 * The first seeds four entries and a stored start date, then checks the tab's date label, expense
 * total and per-type list. It then opens the date dialog and picks an earlier date, and checks
 * that both the preference and the total follow. The second owns pro, saves an income through the
 * add-income action, then starts the main activity again so that the summary and income history
 * tabs show it.
 */
package org.ixtenix.expensemanager2;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.ixtenix.expensemanager2.business.GroupTotal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SummaryFragmentTest {

    @Test
    public void totalsFromTheStoredStartDateWhoseDialogOpensOnItAndChangesIt() {
        Screens.add("Food", 10, Screens.day(2026, 1, 20), false);
        Screens.add("Food", 5, Screens.day(2026, 3, 2), false);
        Screens.add("Rent", 20, Screens.day(2026, 3, 5), false);
        Screens.add("Salary", 100, Screens.day(2026, 3, 6), true);
        // Only the 5 and 20 entries fall on or after this date, which gives the 25.00 below; the
        // 10 is earlier, and the 100 entry flagged true never enters the expense total.
        Screens.setPreference("PREFS_SUMMARY_FROM", "2026.03.01");

        SummaryFragment summary = Screens.tab(Screens.start(), 0);
        assertEquals("3/1/26", Screens.text(summary, R.id.summary_from));
        assertEquals("25.00", Screens.text(summary, R.id.summary_total));
        assertFalse(summary.getView().findViewById(R.id.summary_income).isShown());
        ListView types = summary.getListView();
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Food", ((GroupTotal) types.getAdapter().getItem(0)).getName());
        // Food counts only its March 2 entry of 5, not the January one of 10.
        assertEquals(5f, ((GroupTotal) types.getAdapter().getItem(0)).getValue(), 0.001);

        Screens.click(summary.getView().findViewById(R.id.summary_from));
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2026, picker.getYear());
        // DatePicker months start at 0, so 2 is March, matching the stored 2026.03.01.
        assertEquals(2, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());

        // Month 0 is January; from January 1 the total becomes 10 + 5 + 20 = 35.
        dialog.updateDate(2026, 0, 1);
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026.01.01", Screens.preference("PREFS_SUMMARY_FROM"));
        assertEquals("35.00", Screens.text(summary, R.id.summary_total));
    }

    @Test
    public void proAddsAnIncomeThatIsListedAndShownOnTheSummary() throws Exception {
        Screens.ownPro();
        MainActivity main = Screens.start();
        Screens.choose(main, R.id.action_add_income);
        AddExpenseActivity activity = Screens.follow(main);
        TextView type = (TextView) activity.findViewById(R.id.addexpense_type);
        assertEquals("Income", type.getText().toString());
        assertFalse(type.isEnabled());
        ((TextView) activity.findViewById(R.id.addexpense_quantity)).setText("1500");
        Screens.choose(activity, R.id.action_save);

        main = Screens.start();
        SummaryFragment summary = Screens.tab(main, 0);
        assertTrue(summary.getView().findViewById(R.id.summary_income).isShown());
        assertEquals("1500.00", Screens.text(summary, R.id.summary_totalincome));
        // The income is kept out of the expense total, which stays at 0.00.
        assertEquals("0.00", Screens.text(summary, R.id.summary_total));
        IncomesHistoryFragment incomes = Screens.tab(main, 2);
        assertEquals(1, ((android.widget.ExpandableListView) incomes.getListView()).getExpandableListAdapter().getChildrenCount(0));
        assertFalse(incomes.getView().findViewById(R.id.history_search).isShown());
    }
}

/*
 * Tests the expenses history list: how the stored PREFS_HISTORY_GROUPS value groups it, the type
 * filter dialog and its stored PREFS_HISTORY_FILTER, and the search box. addEntries stores four
 * expenses and one income. The helpers read the ExpandableListView's adapter back as group labels
 * and row counts. The income never appears on this tab, so every count covers the four expenses
 * only.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private static void addEntries() {
        // This Monday and the Sunday after it fall in the same week group, which gives the 30.00
        // total in weekly grouping.
        Screens.add("Food", 10, Screens.day(2026, 3, 2), false);   // a Monday
        Screens.add("Rent", 20, Screens.day(2026, 3, 8), false);   // the Sunday after
        Screens.add("Food", 5, Screens.day(2026, 4, 10), false);
        // An entry in the year before, so each grouping has to order groups across a year
        // boundary.
        Screens.add("Rent", 7, Screens.day(2025, 12, 31), false);
        // An income, left out of this tab's rows and totals.
        Screens.add("Salary", 999, Screens.day(2026, 3, 3), true);
    }

    private static ExpensesHistoryFragment open() {
        // Each call starts a fresh activity, so the fragment reloads the stored settings.
        return Screens.tab(Screens.start(), 1);
    }

    private static ExpandableListView history() {
        return (ExpandableListView) open().getListView();
    }

    /**
     * Opens the filter dialog and checks exactly the given types; with no types every box is
     * cleared. The caller presses the button.
     */
    private static AlertDialog filter(ExpensesHistoryFragment fragment, String... types) {
        Screens.click(fragment._FilterButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The list items are compared by equals with the type names, so an item that is not a
            // type name string is never checked.
            list.setItemChecked(i, Arrays.asList(types).contains(list.getAdapter().getItem(i)));
        }
        return dialog;
    }

    /** Each group as "name second-line total", then its rows' details. */
    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Each group view is built fresh, with no view to reuse, in its expanded state.
            android.view.View view = adapter.getGroupView(g, true, null, list);
            // A grouping that leaves group_year empty yields two spaces in a row, as in "4/6/26
            // 5.00".
            groups.add(((TextView) view.findViewById(R.id.group_month)).getText() + " "
                    + ((TextView) view.findViewById(R.id.group_year)).getText() + " "
                    + ((TextView) view.findViewById(R.id.group_total)).getText());
        }
        return groups;
    }

    /**
     * Adds up the children of every group, which is the number of entries the list shows.
     */
    private static int rows(ExpandableListView list) {
        int rows = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            rows += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return rows;
    }

    @Test
    public void groupsByTheStoredSettingWithGroupTotals() {
        addEntries();
        Screens.setPreference("PREFS_HISTORY_GROUPS", "0");
        // Weekly groups are labelled by the Monday that starts them, newest first: 10 April falls
        // in the week of 6 April, 2 and 8 March give 10 + 20 = 30.00, and 31 December 2025 falls
        // in the week of 29 December.
        assertEquals(Arrays.asList("4/6/26  5.00", "3/2/26  30.00", "12/29/25  7.00"), groups(history()));
        Screens.setPreference("PREFS_HISTORY_GROUPS", "1");
        assertEquals(Arrays.asList("April 2026 5.00", "March 2026 30.00", "December 2025 7.00"), groups(history()));
        Screens.setPreference("PREFS_HISTORY_GROUPS", "2");
        // 2026 holds 10 + 20 + 5 = 35.00.
        assertEquals(Arrays.asList("2026  35.00", "2025  7.00"), groups(history()));
        Screens.setPreference("PREFS_HISTORY_GROUPS", "3");
        // By type: Food 10 + 5 = 15.00 and Rent 20 + 7 = 27.00, in name order.
        assertEquals(Arrays.asList("Food  15.00", "Rent  27.00"), groups(history()));
    }

    @Test
    public void theTypeFilterAppliesIsKeptAcrossARestartAndResets() {
        addEntries();
        ExpensesHistoryFragment fragment = open();
        assertEquals(4, rows((ExpandableListView) fragment.getListView()));

        Screens.click(filter(fragment, "Food").getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the two Food entries remain, and the filter is stored as the type name.
        assertEquals(2, rows((ExpandableListView) fragment.getListView()));
        assertEquals("Food", Screens.preference("PREFS_HISTORY_FILTER"));

        // A new screen rereads the stored filter and still shows two rows.
        fragment = open();
        assertEquals(2, rows((ExpandableListView) fragment.getListView()));
        // Checking every type stores an empty filter, the same as no filter at all.
        Screens.click(filter(fragment, "Food", "Rent").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", Screens.preference("PREFS_HISTORY_FILTER"));
        Screens.click(filter(fragment, "Rent").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Rent", Screens.preference("PREFS_HISTORY_FILTER"));
        // The neutral button resets the filter whatever is checked, bringing back all four rows.
        Screens.click(filter(fragment).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(4, rows((ExpandableListView) fragment.getListView()));
        assertEquals("", Screens.preference("PREFS_HISTORY_FILTER"));
    }

    @Test
    public void theSearchBoxKeepsEntriesWhoseDetailsHoldTheText() {
        addEntries();
        ExpensesHistoryFragment fragment = open();
        ((EditText) fragment.getView().findViewById(R.id.history_search)).setText("RENT");
        assertEquals(2, rows((ExpandableListView) fragment.getListView()));
        ((EditText) fragment.getView().findViewById(R.id.history_search)).setText("");
        assertEquals(4, rows((ExpandableListView) fragment.getListView()));
    }
}

/*
 * Checks the main screen as it differs between a free user and one holding the PRO purchase that
 * Screens.ownPro sets up: the tabs, the ad, and the add-income menu item. It also checks the last
 * screen written to the "Tracker" log tag when a tab is shown, and that menu items start the right
 * screens. tabs reads the titles back from the TabLayout, and lastTracked reads the newest message
 * under that tag.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> tabs(MainActivity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }

    private static String lastTracked() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        // Takes the newest entry; with nothing logged under the tag, get throws.
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void startsWithFourTabsTheAdAndNoIncomeItemForAnUnpaidUser() {
        MainActivity activity = Screens.start();

        assertEquals(Arrays.asList("Summary", "Expenses", "Templates", "Statistics"), tabs(activity));
        TextView ad = (TextView) activity.findViewById(R.id.adView);
        // The ad view must be on screen and show the text "Ad".
        assertTrue(ad.isShown());
        assertEquals("Ad", ad.getText().toString());
        assertFalse(Screens.menu(activity).findItem(R.id.action_add_income).isVisible());
        // On start the first tab, Summary, is the one tracked.
        assertTrue(lastTracked().contains(SummaryFragment.class.getName()));

        // For a free user, index 3 is Statistics.
        Screens.tab(activity, 3);
        assertTrue(lastTracked().contains(StatisticsFragment.class.getName()));
    }

    @Test
    public void proGivesTheIncomesTabAndTheAddIncomeItemAndNoAd() {
        // Has to run before the activity starts, because the tabs and the menu depend on the
        // purchase.
        Screens.ownPro();
        MainActivity activity = Screens.start();

        assertEquals(Arrays.asList("Summary", "Expenses", "Incomes", "Templates", "Statistics"), tabs(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertTrue(Screens.menu(activity).findItem(R.id.action_add_income).isVisible());
        // With PRO the Incomes tab moves in at index 2.
        Screens.tab(activity, 2);
        assertTrue(lastTracked().contains(IncomesHistoryFragment.class.getName()));

        Screens.choose(activity, R.id.action_add_income);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExpenseActivity.class.getName(), intent.getComponent().getClassName());
        // Adding an income opens the same screen as an expense, with IsIncome set to true.
        assertTrue(intent.getBooleanExtra("IsIncome", false));
    }

    @Test
    public void menuItemsOpenTheirScreensAndTheAboutDialogOpensLibraryUrls() {
        MainActivity activity = Screens.start();

        Screens.choose(activity, R.id.action_add_expense);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddExpenseActivity.class.getName(), intent.getComponent().getClassName());
        // Adding an expense sends no IsIncome extra at all, not a false one.
        assertFalse(intent.hasExtra("IsIncome"));
        Screens.choose(activity, R.id.action_settings);
        assertEquals(CustomSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Screens.choose(activity, R.id.action_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Expense Manager (v 1.0)", shadowOf(about).getTitle().toString());
        ListView libraries = (ListView) about.findViewById(android.R.id.list);
        // The about dialog lists five libraries.
        assertEquals(5, libraries.getAdapter().getCount());
        // Clicking position 1 should open that library's page with ACTION_VIEW.
        libraries.performItemClick(libraries.getAdapter().getView(1, null, libraries), 1, 1);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://github.com/JakeWharton/butterknife", intent.getDataString());
    }
}

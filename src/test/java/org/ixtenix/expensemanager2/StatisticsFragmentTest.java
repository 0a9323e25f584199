/*
 * Tests the statistics tab. PREFS_STATS_TYPE picks the period, where 5 is a custom period whose
 * PREFS_STATS_FROM and PREFS_STATS_TO days are written as yyyy.MM.dd. The tab shows a column chart
 * whose columns are days, weeks or months depending on the period's length, plus a pie of expense
 * types with a legend. The helpers read the chart models, the legend and the date dialogs back.
 * open picks the last pager tab, so it works whether or not the PRO Incomes tab is there.
 */
package org.ixtenix.expensemanager2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private static StatisticsFragment open() {
        MainActivity main = Screens.start();
        // Statistics is the last tab: index 3 for a free user and 4 with PRO.
        return Screens.tab(main, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount() - 1);
    }

    /** Stores the custom period with its first and last day. */
    private static void customPeriod(String from, String to) {
        Screens.setPreference("PREFS_STATS_TYPE", "5");
        Screens.setPreference("PREFS_STATS_FROM", from);
        Screens.setPreference("PREFS_STATS_TO", to);
    }

    private static List<Column> columns(StatisticsFragment stats) {
        return ((ColumnChartView) stats.getView().findViewById(R.id.stats_columnchart)).getColumnChartData().getColumns();
    }

    /** The legend's rows: the type names, then the total. */
    private static List<String> legend(StatisticsFragment stats) {
        LinearLayout legend = (LinearLayout) stats.getView().findViewById(R.id.stats_pielegend);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < legend.getChildCount(); i++) {
            TextView name = (TextView) legend.getChildAt(i).findViewById(R.id.name);
            // Type rows have a name view, but the final total row has only a value view.
            rows.add(name != null ? name.getText().toString()
                    : ((TextView) legend.getChildAt(i).findViewById(R.id.value)).getText().toString());
        }
        return rows;
    }

    private static DatePickerDialog dateDialog(StatisticsFragment stats, int id) {
        Screens.click(stats.getView().findViewById(id));
        return (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void assertDay(DatePicker picker, int year, int month, int day) {
        assertEquals(year, picker.getYear());
        // DatePicker counts months from 0, so month is shifted back by one.
        assertEquals(month - 1, picker.getMonth());
        assertEquals(day, picker.getDayOfMonth());
    }

    @Test
    public void aCustomPeriodGivesDailyColumnsAPieAndASliceNarrowsTheColumns() {
        // In 2–8 March, Food is 10 on the 3rd, and Food 4 plus Rent 20 fall on the 5th. Rent on
        // the 20th is outside the period, and the Salary income is not an expense.
        Screens.add("Food", 10, Screens.day(2026, 3, 3), false);
        Screens.add("Food", 4, Screens.day(2026, 3, 5), false);
        Screens.add("Rent", 20, Screens.day(2026, 3, 5), false);
        Screens.add("Rent", 50, Screens.day(2026, 3, 20), false);
        Screens.add("Salary", 900, Screens.day(2026, 3, 4), true);
        customPeriod("2026.03.02", "2026.03.08");
        StatisticsFragment stats = open();

        assertEquals("Custom", Screens.text(stats, R.id.stats_period));
        assertTrue(stats.getView().findViewById(R.id.stats_customperiod).isShown());
        assertFalse(stats.getView().findViewById(R.id.stats_income).isShown());
        assertEquals(2, ((PieChartView) stats.getView().findViewById(R.id.stats_piechart)).getPieChartData().getValues().size());
        // The total is 10 + 4 + 20 = 34.00.
        assertEquals("[Food, Rent, 34.00 $]", legend(stats).toString());
        List<Column> columns = columns(stats);
        // One column per day from the 2nd to the 8th: index 1 is the 3rd with Food alone, and
        // index 3 is the 5th with Food and Rent.
        assertEquals(7, columns.size());
        assertEquals(1, columns.get(1).getValues().size());
        assertEquals(2, columns.get(3).getValues().size());

        ((PieChartView) stats.getView().findViewById(R.id.stats_piechart))
                .selectValue(new SelectedValue(1, 0, SelectedValue.SelectedValueType.NONE));
        columns = columns(stats);
        assertEquals(0, columns.get(1).getValues().size());
        assertEquals(1, columns.get(3).getValues().size());
        assertEquals(20f, columns.get(3).getValues().get(0).getValue(), 0.001);

        DatePickerDialog from = dateDialog(stats, R.id.stats_customfrom);
        assertDay(from.getDatePicker(), 2026, 3, 2);
        // Month 2 is March, so the period starts on the 4th and the days 4 to 8 give five columns.
        from.updateDate(2026, 2, 4);
        Screens.click(from.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2026.03.04", Screens.preference("PREFS_STATS_FROM"));
        assertEquals(5, columns(stats).size());

        DatePickerDialog to = dateDialog(stats, R.id.stats_customto);
        assertDay(to.getDatePicker(), 2026, 3, 8);
        // Month 2, day 31 is 31 March.
        to.updateDate(2026, 2, 31);
        Screens.click(to.getButton(DialogInterface.BUTTON_POSITIVE));
        // From 4 March to 1 April: from the 4th to Monday the 9th, three whole weeks, then the rest
        assertEquals(5, columns(stats).size());
        // The Food 10 on the 3rd has dropped out, and 4 + 20 + 50 = 74.00.
        assertEquals("[Food, Rent, 74.00 $]", legend(stats).toString());
    }

    @Test
    public void aCustomPeriodOfMonthsEndingOnAMonthsLastDayKeepsItsColumnsInsideIt() {
        Screens.add("Rent", 50, Screens.day(2026, 4, 15), false);
        Screens.add("Rent", 70, Screens.day(2026, 4, 30), false);
        // Ends on 29 April, so the Rent 70 on the 30th is left out.
        customPeriod("2026.01.01", "2026.04.29");
        List<Column> columns = columns(open());

        // The empty piece before January, January to March, then April up to the 29th
        assertEquals(5, columns.size());
        // The last column, 1–29 April, holds only the Rent 50 of the 15th.
        assertEquals(50f, columns.get(4).getValues().get(0).getValue(), 0.001);
    }

    /** Noon, the given number of months and days from the first of this month. */
    private static Date fromFirstOfMonth(int months, int days) {
        Calendar c = Calendar.getInstance();
        // Moving to the 1st before adding months keeps a day such as the 31st from being clamped
        // into the wrong month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    @Test
    public void eachPeriodPickedInTheDialogCoversItsRangeInDaysWeeksOrMonths() {
        Calendar lastWeek = Calendar.getInstance();
        // (DAY_OF_WEEK + 5) % 7 is the number of days since Monday, with Sunday (1) giving 6 and
        // Monday (2) giving 0. Going back four more lands on last week's Thursday; on a Wednesday,
        // for example, that is back 2 + 4 = 6 days.
        lastWeek.add(Calendar.DAY_OF_MONTH, -((lastWeek.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 4);
        Screens.add("LastWeek", 1, lastWeek.getTime(), false);
        // The 15th of last month.
        Screens.add("LastMonth", 1, fromFirstOfMonth(-1, 14), false);
        Screens.add("ThreeMonthsAgo", 1, fromFirstOfMonth(-3, 0), false);
        Screens.add("SixMonthsAgo", 1, fromFirstOfMonth(-6, 0), false);
        Calendar lastYear = Calendar.getInstance();
        // Noon on 1 January of last year.
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.JANUARY, 1, 12, 0);
        Screens.add("LastYear", 1, lastYear.getTime(), false);
        // Today's entry must fall outside every period in the dialog.
        Screens.add("Today", 1, new Date(), false);
        StatisticsFragment stats = open();

        String[] names = {"Last week", "Last month", "Last 3 months", "Last 6 months", "Last year"};
        String[] types = {"LastWeek", "LastMonth", "ThreeMonthsAgo", "SixMonthsAgo", "LastYear"};
        // The lowest and highest column count allowed for each period, since day and week counts
        // shift with today's date.
        int[][] columnCounts = {{7, 7}, {5, 6}, {13, 15}, {8, 8}, {14, 14}};
        for (int type = 0; type < names.length; type++) {
            Screens.click(stats.getView().findViewById(R.id.stats_period));
            AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
            // Six periods, the last being Custom.
            assertEquals(6, periods.getListView().getAdapter().getCount());
            // The clicked index is the value stored as PREFS_STATS_TYPE.
            shadowOf(periods).clickOnItem(type);
            Screens.idle();

            assertEquals(String.valueOf(type), Screens.preference("PREFS_STATS_TYPE"));
            assertEquals(names[type], Screens.text(stats, R.id.stats_period));
            assertFalse(stats.getView().findViewById(R.id.stats_customperiod).isShown());
            List<String> legend = legend(stats);
            assertTrue(names[type] + ": " + legend, legend.contains(types[type]));
            // Every period in the dialog ends before today, so Today's entry never appears.
            assertFalse(names[type] + ": " + legend, legend.contains("Today"));
            int count = columns(stats).size();
            assertTrue(names[type] + ": " + count, count >= columnCounts[type][0] && count <= columnCounts[type][1]);
        }
    }

    @Test
    public void proShowsIncomesMinusExpensesInRedWhenExpensesExceedThem() {
        // PRO must be owned before the screen starts for the income row to show.
        Screens.ownPro();
        Screens.add("Salary", 100, Screens.day(2026, 3, 3), true);
        Screens.add("Rent", 120, Screens.day(2026, 3, 4), false);
        customPeriod("2026.03.01", "2026.03.31");
        StatisticsFragment stats = open();

        assertTrue(stats.getView().findViewById(R.id.stats_income).isShown());
        // 100 of income minus 120 of expenses gives -20.00.
        assertEquals("-20.00", Screens.text(stats, R.id.stats_delta));
        // A negative difference is drawn in this colour.
        assertEquals(0xff990000, ((TextView) stats.getView().findViewById(R.id.stats_delta)).getCurrentTextColor());
    }
}

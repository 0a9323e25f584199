/*
 * Connects the statistics screen's layout to StatisticsFragment. inject looks up ten views by id
 * in source, casts each one to its field's type and stores it. It also makes the period label and
 * the two custom-date labels call the fragment's dialog methods when tapped. reset sets the same
 * ten fields back to null so the fragment keeps no views after they are released.
 * ButterKnife.inject(this, view) in onCreateView is what runs this, so every id here must exist in
 * fragment_statistics.
 */
package org.ixtenix.expensemanager2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class StatisticsFragment$$ViewInjector
{
    /**
     * Each findRequiredView call fails if source has no view with that id. The quoted text only
     * names the field and method for that error message; it plays no part in the lookup.
     */
    public static void inject(ButterKnife.Finder finder, final StatisticsFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stats_period, "field 'periodView' and method 'showPeriodDialog'");
        target.periodView = (TextView) view;
        // DebouncingOnClickListener ignores clicks that follow too closely on one already being
        // handled, so a quick double tap calls showPeriodDialog once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.showPeriodDialog();
            }
          });
        view = finder.findRequiredView(source, R.id.stats_customfrom, "field 'fromView' and method 'showFromDialog'");
        target.fromView = (TextView) view;
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.showFromDialog();
            }
          });
        view = finder.findRequiredView(source, R.id.stats_customto, "field 'toView' and method 'showToDialog'");
        target.toView = (TextView) view;
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.showToDialog();
            }
          });
        target.customPeriodView = (LinearLayout) finder.findRequiredView(source, R.id.stats_customperiod, "field 'customPeriodView'");
        target.pieChart = (PieChartView) finder.findRequiredView(source, R.id.stats_piechart, "field 'pieChart'");
        target.pieLegend = (LinearLayout) finder.findRequiredView(source, R.id.stats_pielegend, "field 'pieLegend'");
        target.columnChart = (ColumnChartView) finder.findRequiredView(source, R.id.stats_columnchart, "field 'columnChart'");
        // _income is kept as a plain View with no cast, because BindIncome only switches its
        // visibility.
        target._income = finder.findRequiredView(source, R.id.stats_income, "field '_income'");
        target._delta = (TextView) finder.findRequiredView(source, R.id.stats_delta, "field '_delta'");
        target._currencyDelta = (TextView) finder.findRequiredView(source, R.id.stats_currencydelta, "field '_currencyDelta'");
    }

    /**
     * Clears exactly the fields that inject set. The click listeners stay attached to the views
     * themselves.
     */
    public static void reset(StatisticsFragment target) {
        target.periodView = null;
        target.fromView = null;
        target.toView = null;
        target.customPeriodView = null;
        target.pieChart = null;
        target.pieLegend = null;
        target.columnChart = null;
        target._income = null;
        target._delta = null;
        target._currencyDelta = null;
    }
}

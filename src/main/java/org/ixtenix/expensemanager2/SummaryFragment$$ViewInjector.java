/*
 * Binds the summary fragment's views: inject finds each required view by id in the source, casts
 * it into the matching field of the target, and sends clicks on the start-date label to showDialog
 * through a debouncing listener. reset nulls those same fields, so inject must run before the
 * fields are used and reset once the views are gone.
 */
package org.ixtenix.expensemanager2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SummaryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SummaryFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.summary_from, "field 'fromView' and method 'showDialog'");
    target.fromView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.showDialog();
        }
      });
    target.totalView = (TextView) finder.findRequiredView(source, R.id.summary_total, "field 'totalView'");
    target.currencyView = (TextView) finder.findRequiredView(source, R.id.summary_currency, "field 'currencyView'");
    target.totalIncomeView = (TextView) finder.findRequiredView(source, R.id.summary_totalincome, "field 'totalIncomeView'");
    target.currencyIncomeView = (TextView) finder.findRequiredView(source, R.id.summary_currencyincome, "field 'currencyIncomeView'");
    // Kept as a plain View without a cast, because the fragment only changes its visibility.
    target.incomeView = finder.findRequiredView(source, R.id.summary_income, "field 'incomeView'");
  }
 
  public static void reset(SummaryFragment target) {
    target.fromView = null;
    target.totalView = null;
    target.currencyView = null;
    target.totalIncomeView = null;
    target.currencyIncomeView = null;
    target.incomeView = null;
  }
}

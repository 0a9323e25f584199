package org.ixtenix.expensemanager2.helpers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.ixtenix.expensemanager2.R;

/**
 * Binds the month, year, total and currency text views of a group header to a GroupViewHolder and
 * clears them again. Each id must exist under source, or findRequiredView raises an error naming
 * the quoted field.
 */
public class ExpenseExpandableListAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpenseExpandableListAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_month, "field 'month'");
    target.month = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_year, "field 'year'");
    target.year = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_total, "field 'total'");
    target.total = (TextView) view;
    view = finder.findRequiredView(source, R.id.group_currency, "field 'currency'");
    target.currency = (TextView) view;
  }

  /**
   * Drops the four view references held by the header holder.
   */
  public static void reset(ExpenseExpandableListAdapter.GroupViewHolder target) {
    target.month = null;
    target.year = null;
    target.total = null;
    target.currency = null;
  }
}

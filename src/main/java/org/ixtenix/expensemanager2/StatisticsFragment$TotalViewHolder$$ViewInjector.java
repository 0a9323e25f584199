/*
 * Stores the grand-total row's value text into a TotalViewHolder when that holder is built, and
 * clears it on reset. The lookup fails if source lacks the view.
 */
package org.ixtenix.expensemanager2;

import android.widget.TextView;

import butterknife.ButterKnife;

public class StatisticsFragment$TotalViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StatisticsFragment.TotalViewHolder target, Object source) {
        target.value = (TextView) finder.findRequiredView(source, R.id.value, "field 'value'");
    }

    public static void reset(StatisticsFragment.TotalViewHolder target) {
        target.value = null;
    }
}

/*
 * Fills a legend row's holder with its colour swatch, name and value views found in source, and
 * nulls them in reset. The GroupTotalViewHolder constructor triggers this once for each legend row
 * that BindPieChart builds.
 */
package org.ixtenix.expensemanager2;

import android.widget.TextView;

import butterknife.ButterKnife;

public class StatisticsFragment$GroupTotalViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final StatisticsFragment.GroupTotalViewHolder target, Object source) {
        target.imageType = finder.findRequiredView(source, R.id.image_type, "field 'imageType'");
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.value = (TextView) finder.findRequiredView(source, R.id.value, "field 'value'");
    }

    public static void reset(StatisticsFragment.GroupTotalViewHolder target) {
        target.imageType = null;
        target.name = null;
        target.value = null;
    }
}

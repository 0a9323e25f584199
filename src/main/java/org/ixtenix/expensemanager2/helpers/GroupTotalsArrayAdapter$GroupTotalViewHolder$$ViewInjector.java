/*
 * Binds the four child views of a group-total row to a
 * GroupTotalsArrayAdapter.GroupTotalViewHolder, and clears them again; calling ButterKnife.inject
 * on the holder leads here.
 */
package org.ixtenix.expensemanager2.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.ixtenix.expensemanager2.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class GroupTotalsArrayAdapter$GroupTotalViewHolder$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here instead of
   * leaving a field null. The image field is read from the image_type id.
   */
  public static void inject(ButterKnife.Finder finder, final GroupTotalsArrayAdapter.GroupTotalViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.value, "field 'value'");
    target.value = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_type, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.normalizegap, "field 'normalizegap'");
    target.normalizegap = view;
  }

  public static void reset(GroupTotalsArrayAdapter.GroupTotalViewHolder target) {
    target.name = null;
    target.value = null;
    target.image = null;
    target.normalizegap = null;
  }
}

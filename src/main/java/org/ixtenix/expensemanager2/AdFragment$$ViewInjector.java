/*
 * Binds the fragment's ad view field to the view with the ad id, failing if the layout lacks it;
 * reset clears the field.
 */
package org.ixtenix.expensemanager2;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class AdFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AdFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = (AdView) view;
  }

  public static void reset(AdFragment target) {
    target.mAdView = null;
  }
}

/*
 * A fragment that holds one banner ad. onCreateView only inflates its layout. Once the activity
 * exists, the ad view is bound from that layout. It is then hidden if the pro upgrade is active,
 * or loaded with a default ad request if not.
 */
package org.ixtenix.expensemanager2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.ixtenix.expensemanager2.helpers.billing.BillingHandler;

public class AdFragment extends Fragment {

    @InjectView(R.id.adView)
    AdView mAdView;

    public AdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding waits until here because getView returns the view only after onCreateView has
        // returned it.
        ButterKnife.inject(this, getView());

        if(BillingHandler.IsProEnabled(getActivity()))
        {
            mAdView.setVisibility(View.GONE);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
}

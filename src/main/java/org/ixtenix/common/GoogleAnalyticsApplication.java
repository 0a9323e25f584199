/*
 * Supplies Google Analytics trackers from an Application subclass, which each app extends with its
 * own property id and tracker configuration resources. getTracker builds the tracker for a
 * TrackerName on its first request, turns on advertising id collection and caches it in a map, so
 * later calls return that same instance. Track finds the app tracker through the activity's
 * application and sends one screen view hit.
 */
package org.ixtenix.common;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public abstract class GoogleAnalyticsApplication extends Application {
    /**
     * Holds at most one tracker per TrackerName; only the synchronized getTracker reads or writes
     * it.
     */
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    protected abstract String getPropertyId();

    protected abstract int getGlobalTrackerResourceId();

    protected abstract int getECommerceTrackerResourceId();

    public enum TrackerName {
        APP_TRACKER, // Tracker created from this app's property id.
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Only APP_TRACKER is built from the property id string; GLOBAL_TRACKER uses its resource id,
     * and every other name falls to the e-commerce resource.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(getPropertyId());
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(getGlobalTrackerResourceId());
            } else {
                t = analytics.newTracker(getECommerceTrackerResourceId());
            }
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public static void Track(Activity activity, String screenName) {
        // The activity's application must be a GoogleAnalyticsApplication, otherwise the cast
        // throws ClassCastException.
        Tracker t = ((GoogleAnalyticsApplication) activity.getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
        // The screen name is set on the shared tracker before the send, so it also stays set for
        // later hits from this tracker.
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}

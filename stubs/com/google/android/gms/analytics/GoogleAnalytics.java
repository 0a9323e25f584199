/*
 * getInstance makes a new object on every call, unlike the library's shared instance, and its
 * trackers only log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (its one served version needs AndroidX, which this build can't
 * take): makes trackers that log what they are sent.
 */
public class GoogleAnalytics {
    private final Context _Context;

    private GoogleAnalytics(Context context) {
        _Context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * A tracker named after its configuration resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(_Context.getResources().getResourceEntryName(configResId));
    }
}

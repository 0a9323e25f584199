/*
 * send only logs the hit, and enableAdvertisingIdCollection does nothing here.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: logs each hit under the tag "Tracker" with the tracking
 * id and the screen name.
 */
public class Tracker {
    private final String _TrackingId;
    private String _ScreenName;

    Tracker(String trackingId) {
        _TrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        _ScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", _TrackingId + " " + _ScreenName + " " + hit);
    }
}

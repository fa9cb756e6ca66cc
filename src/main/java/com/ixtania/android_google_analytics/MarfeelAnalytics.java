/*
 * Forwards screens, pages, conversions, consent and user identity to the shared CompassTracking
 * instance, one tracker call per method.
 */
package com.ixtania.android_google_analytics;

import android.content.Context;

import com.marfeel.compass.CompassTracking;

public class MarfeelAnalytics {
    public enum UserTypeEnum {
        ANONYMOUS,
        LOGGED,
        PAID
    }

    /**
     * A singleton, so every MarfeelAnalytics object changes the same tracker state.
     */
    private final CompassTracking tracker = CompassTracking.getInstance();

    public void initializeMarfeelTracking(Context context) {
        // The account id given to the tracker is the static GA_SITE_CD, so changing that field
        // before this call changes the account.
        tracker.initialize(context, GAAnalytics.GA_SITE_CD);
    }

    public void trackScreen(String screen) {
        tracker.trackScreen(screen);
    }

    public void trackNewPage(String url) {
        tracker.trackNewPage(url);
    }

    public void stopTracking() {
        tracker.stopTracking();
    }

    public void trackConversion(String conversion) {
        tracker.trackConversion(conversion);
    }

    public void setConsent(Boolean consent) {
        tracker.setConsent(consent);
    }

    public void setSiteUserId(String siteUserId) {
        tracker.setSiteUserId(siteUserId);
    }

    public void setUserType(UserTypeEnum userType) {
        // Sends the constant's name, so PAID is reported as the text "PAID"; renaming a constant
        // changes the reported value.
        tracker.setUserType(userType.name());
    }
}

// Stand-in for Marfeel's tracking SDK, which is not served here: it sends nothing, keeps what the
// app reports (account, consent, user, current page and screen, conversions) and logs each call.
package com.marfeel.compass;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CompassTracking {
    private static final String TAG = "CompassTracking";
    private static final CompassTracking INSTANCE = new CompassTracking();

    public String accountId;
    public Boolean consent;
    public String siteUserId;
    public String userType;
    public String page;
    public String screen;
    public final List<String> conversions = new ArrayList<>();

    public static CompassTracking getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String accountId) {
        this.accountId = accountId;
        Log.d(TAG, "initialize " + accountId);
    }

    public void trackNewPage(String url) {
        page = url;
        Log.d(TAG, "page " + url);
    }

    public void trackScreen(String name) {
        screen = name;
        Log.d(TAG, "screen " + name);
    }

    public void stopTracking() {
        page = null;
        screen = null;
        Log.d(TAG, "tracking stopped");
    }

    public void trackConversion(String conversion) {
        conversions.add(conversion);
        Log.d(TAG, "conversion " + conversion);
    }

    public void setConsent(Boolean consent) {
        this.consent = consent;
        Log.d(TAG, "consent " + consent);
    }

    public void setSiteUserId(String siteUserId) {
        this.siteUserId = siteUserId;
        Log.d(TAG, "site user id " + siteUserId);
    }

    public void setUserType(String userType) {
        this.userType = userType;
        Log.d(TAG, "user type " + userType);
    }
}

package com.ixtania.android_google_analytics;

public class GAAnalytics {
    // "mng" selects the MNG custom dimensions; any other value the Tribune ones.
    public static String GA_TYPE = "tribune";
    public static String GA_SITE_CD = "example";
}

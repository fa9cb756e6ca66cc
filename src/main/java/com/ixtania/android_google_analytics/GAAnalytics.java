/*
 * Mutable static site settings; MarfeelAnalytics passes GA_SITE_CD as its tracking account.
 */
package com.ixtania.android_google_analytics;

public class GAAnalytics {
    public static String GA_TYPE = "tribune";
    public static String GA_SITE_CD = "example";
}

/*
 * Sends app analytics to Firebase Analytics and hands Marfeel and BlueConic calls to helper
 * objects. The constructor picks a custom-dimension set from GAAnalytics.GA_TYPE and creates one
 * instance of each tracker, which later calls reuse. Screen views are built as Bundles and logged
 * under Firebase's screen_view event. Taps and other actions go through sendEvent, which logs the
 * action as the Firebase event name, puts the category in "event_category", and reports the same
 * action to Marfeel as a conversion. Only the auth state and auth0 id reach Firebase user
 * properties, and the Marfeel and BlueConic methods just forward their arguments.
 */
package com.ixtania.android_google_analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.util.ArrayUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtania.android_google_analytics.common.ICustom_Dimensions;
import com.ixtania.android_google_analytics.common.MNG_CD;
import com.ixtania.android_google_analytics.common.Tribune_CD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsUtils {
    public static final String GA_ANDROID_PLATFORM = "Android";
    public static final String GA_NEWSPAPER_CONTENT_SOURCE = "article pv";
    public static final String AUTH0_ID = "auth0_id";
    public static final String USER_AUTH_STATE = "user_auth_state";
    public static final String GA_NEWSPAPER_PAGE_TYPE = "e-edition";
    private static final String TAG = "AnalyticsUtils";
    public static final String GA_EVENT_CATEGORY_GAMES = "Games";
    public static final String GA_EVENT_TRENDING_GAMES_TAPPED = "TrendingGamesTap";
    public static final String GA_EVENT_SEARCH_VIEW_TAPPED = "SearchTap";
    public static final String GA_EVENT_SECTION_CROSSWORD = "Crossword";
    public static final String GA_EVENT_CROSSWORD_TAPPED = "CrosswordTap";
    private static final String GA_EVENT_URL_SLUG = "Slug";
    // events and event fields
    private static final String GA_EVENT_NAV_TAP = "NavTap";
    private static final String GA_EVENT_E_EDITION = "eEdition";
    private static final String GA_EVENT_E_EDITION_TAPPED = "eEditionTap";
    private static final String GA_EVENT_SUCCESSFUL_PURCHASE = "SubscriptionSuccess";
    public static final String GA_EVENT_SEARCH = "Search";
    private static final String GA_HOME_SCREEN = "HomeView";
    private static final String GA_SECTION_SCREEN = "SectionFrontView";
    private static final String GA_ARTICLE_SCREEN = "ArticleView";
    private static final String GA_EVENT_IN_APP_PURCHASE = "In_App_Purchase";
    private static final String GA_EVENT_METER_STOP = "MeterStop";
    private static final String GA_EVENT_PAYWALL_ENCOUNTERED = "Paywall";
    public static final String GA_EVENT_GAME_TAPPED = "Tap";
    public static final String GA_EVENT_SEARCH_TERM = "SearchResultTap";
    private static final String GA_EVENT_NAME_URL = "URL";
    private static final String GA_EVENT_NAME_BYLINE = "Byline";
    private static final String GA_EVENT_NAME_CONTENT_TITLE = "Content_Title";
    private static final String GA_EVENT_NAME_PLATFORM = "Platform";
    private static final String GA_EVENT_NAME_PUBLISHER_DOMAIN = "Publisher_Domain";
    private static final String GA_EVENT_NAME_PUBLISHER_PRODUCT = "Publisher_Product";

    private static final String GA_EVENT_NAME_DATELINE = "Dateline";
    // eEdition
    private static final String GA_EVENT_NAME_DIGITAL_PUBLISHER = "Digital_Publisher";
    private static final String GA_EVENT_NAME_SECTION = "Section";
    private static final String GA_EVENT_NAME_CONTENT_SOURCE = "Content_Source";
    private static final String GA_EVENT_NAME_PAGE_TYPE = "Page_Type";
    private static final String GA_EVENT_NAME_PAGE_NUMBER = "Page_Number";

    private static final String GA_EVENT_NAME_HOSTNAME = "Hostname";
    /**
     * Holds the same "Dateline" key as GA_EVENT_NAME_DATELINE, so article and e-edition views
     * report dateline under one parameter name.
     */
    private static final String GA_EVENT_NAME_PUBLISHER_DATELINE = "Dateline";
    public static final String CONSENT_PREFS = "ConsentPrefs";
    public static final String CONSENT_ENABLED = "consentEnabled";
    private static final String BOTTOM_NAV_TOP_NEWS = "Top News";
    private static final String BOTTOM_NAV_YOUR_NEWS = "Your News";
    private static final String BOTTOM_NAV_ALERTS = "Alerts";
    private static final String BOTTOM_NAV_SECTIONS = "Sections";
    private static final String BOTTOM_NAV_SAVED = "Saved";
    private static final String BOTTOM_NAV_NEWSPAPER = "Newspaper";

    // bottom nav events
    private static final String GA_EVENT_BOTTOM_NAV_TOP_NEWS = "TopNewsNavTap";
    private static final String GA_EVENT_BOTTOM_NAV_YOUR_NEWS = "YourNewsNavTap";
    private static final String GA_EVENT_BOTTOM_NAV_ALERTS = "AlertsNavTap";
    private static final String GA_EVENT_BOTTOM_NAV_SECTIONS = "SectionsNavTap";
    private static final String GA_EVENT_BOTTOM_NAV_SAVED = "SavedNavTap";
    private static final String GA_EVENT_BOTTOM_NAV_NEWSPAPER = "eEditionNavTap";

    public static final String ANONYMOUS_AUTH0ID_PREFIX = "anonymous_";
    /**
     * Entries are lowercase because isHomepage lowercases the title before comparing.
     */
    private static final String[] HOME_SECTION_NAMES = {"top stories", "homepage"};
    /**
     * Name of the SharedPreferences file that setAuthStateUserProperty reads the stored user state
     * from.
     */
    private final String ENTITLER_PREFS = "EntitlerPrefs";// entitler shared prefs
    private FirebaseAnalytics mFirebaseAnalytics;
    private ICustom_Dimensions cd;
    private Context context;
    private MarfeelAnalytics marfeelAnalytics;
    private BlueConicAnalytics blueConicAnalytics;
    private BlueConicUtils blueConicUtils;

    public AnalyticsUtils(Context context) {
        this.context = context;

        // A GA_TYPE of "mng" selects MNG_CD; any other value selects Tribune_CD.
        if (GAAnalytics.GA_TYPE.equals("mng")) {
            cd = new MNG_CD();
        } else {
            cd = new Tribune_CD();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        marfeelAnalytics = new MarfeelAnalytics();
        blueConicAnalytics = new BlueConicAnalytics();
        blueConicUtils = new BlueConicUtils();
    }

    /**
     * Logs a screen_view with the ArticleView screen name and the article fields, then sends
     * Marfeel both the screen name and the page URL as a new page.
     */
    public void trackArticleView(String title, String url, String contentEvent, String byline, String dateline) {
        Bundle params = new Bundle();

        // screenviews
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, GA_ARTICLE_SCREEN);
        // events
        params.putString(GA_EVENT_NAME_CONTENT_TITLE, title);
        params.putString(GA_EVENT_NAME_URL, url);
        // The contentEvent argument is reported under the "Slug" key.
        params.putString(GA_EVENT_URL_SLUG, contentEvent);
        // Hostname carries the bare site code, while trackEeditionArticleView appends ".com" to
        // the same code.
        params.putString(GA_EVENT_NAME_HOSTNAME, GAAnalytics.GA_SITE_CD);
        params.putString(GA_EVENT_NAME_BYLINE, byline);
        params.putString(GA_EVENT_NAME_DATELINE, dateline);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        marfeelAnalytics.trackScreen(GA_ARTICLE_SCREEN);
        marfeelAnalytics.trackNewPage(url);
    }

    public void trackEeditionArticleView(String platform, String dateline, String d_publisher, String section, String contentSource, String pageType, String pageNumber, String byline, String contentTitle) {
        // A site code of "example" gives "example.com", which is sent as both Publisher_Domain and
        // Publisher_Product.
        String domain = GAAnalytics.GA_SITE_CD + ".com";
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, GA_ARTICLE_SCREEN);
        params.putString(GA_EVENT_NAME_PLATFORM, platform);
        params.putString(GA_EVENT_NAME_PUBLISHER_DOMAIN, domain);
        params.putString(GA_EVENT_NAME_PUBLISHER_PRODUCT, domain);
        params.putString(GA_EVENT_NAME_PUBLISHER_DATELINE, dateline);
        params.putString(GA_EVENT_NAME_DIGITAL_PUBLISHER, d_publisher);
        params.putString(GA_EVENT_NAME_SECTION, section);
        params.putString(GA_EVENT_NAME_CONTENT_SOURCE, contentSource);
        params.putString(GA_EVENT_NAME_PAGE_TYPE, pageType);
        params.putString(GA_EVENT_NAME_PAGE_NUMBER, pageNumber);
        params.putString(GA_EVENT_NAME_BYLINE, byline);
        params.putString(GA_EVENT_NAME_CONTENT_TITLE, contentTitle);
        // Unlike trackArticleView, this view goes only to Firebase; Marfeel gets no screen or page
        // call.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void stopCompassPageTracking() {
        marfeelAnalytics.stopTracking();

    }

    public void trackEventPawallView() {
        // MeterStop is the category and Paywall becomes the Firebase event name.
        sendEvent(GA_EVENT_METER_STOP, GA_EVENT_PAYWALL_ENCOUNTERED);
    }


    public void trackEventSubscriptionSuccess() {
        sendEvent(GA_EVENT_IN_APP_PURCHASE, GA_EVENT_SUCCESSFUL_PURCHASE);
    }

    /**
     * Matches the exact, case-sensitive bottom-nav label to an event name. Unmatched labels leave
     * event null and send nothing, and a null label makes the string switch throw
     * NullPointerException.
     */
    public void trackEventBottomNav(String navigation) {
        String event = null;

        switch (navigation) {
            case BOTTOM_NAV_TOP_NEWS:
                event = GA_EVENT_BOTTOM_NAV_TOP_NEWS;
                break;

            case BOTTOM_NAV_YOUR_NEWS:
                event = GA_EVENT_BOTTOM_NAV_YOUR_NEWS;
                break;

            case BOTTOM_NAV_ALERTS:
                event = GA_EVENT_BOTTOM_NAV_ALERTS;
                break;

            case BOTTOM_NAV_SECTIONS:
                event = GA_EVENT_BOTTOM_NAV_SECTIONS;
                break;

            case BOTTOM_NAV_SAVED:
                event = GA_EVENT_BOTTOM_NAV_SAVED;
                break;

            case BOTTOM_NAV_NEWSPAPER:
                event = GA_EVENT_BOTTOM_NAV_NEWSPAPER;
                break;

            case "Games":
                event = "GamesNavTap";
                break;
        }

        if (event != null) {
            // For example, "Top News" sends event "TopNewsNavTap" with category "NavTap".
            sendEvent(GA_EVENT_NAV_TAP, event);
        }
    }

    public void trackGamesTrendingTap(List<Object> games_content, String sectionFront) {
        try {
            // Fires when either the list has items or the section front has non-whitespace text.
            // Both empty or null sends nothing, and any exception is logged instead of propagated.
            if ((games_content != null && !games_content.isEmpty()) || (sectionFront != null && !sectionFront.isBlank())) {
                trackOnClickEvent(GA_EVENT_CATEGORY_GAMES, GA_EVENT_TRENDING_GAMES_TAPPED);
            }
        } catch (Exception e) {
            Log.e(TAG, "trackGamesTrendingTapException", e);
        }
    }

    public void trackEedition() {
        // Here "eEditionTap" is the category and "eEdition" is the logged event name.
        sendEvent(GA_EVENT_E_EDITION_TAPPED, GA_EVENT_E_EDITION);
    }

    public void trackGameTapped(String gameName) {
        // Spaces are stripped so the name can serve as an event name, e.g. "Daily Sudoku" becomes
        // "Daily SudokuTap", then "DailySudokuTap". A null name yields "nullTap".
        sendEvent(GA_EVENT_CATEGORY_GAMES, (gameName + GA_EVENT_GAME_TAPPED).trim().replace(" ", ""));
    }

    /**
     * Shared path for category/action events: Firebase receives the action as the event name and
     * the category as a parameter.
     */
    private void sendEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("event_category", category);
        mFirebaseAnalytics.logEvent(action, params);
        // Each caller of sendEvent therefore also records a Marfeel conversion with the same
        // action string.
        marfeelAnalytics.trackConversion(action);
    }

    /**
     * The term is lowercased with the default locale before logging, and only Firebase receives
     * it. A null term throws NullPointerException.
     */
    public void trackSearchTerm(String searchTerm) {
        Bundle params = new Bundle();

        params.putString("event_category", GA_EVENT_SEARCH);
        params.putString("action", GA_EVENT_SEARCH_TERM);
        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm.toLowerCase());
        mFirebaseAnalytics.logEvent(GA_EVENT_SEARCH_TERM, params);
    }

    /**
     * Firebase and Marfeel get the same screen name. For example, "Top Stories" lowercases to "top
     * stories", which matches and gives HomeView, while "Sports" gives SectionFrontView.
     */
    public void trackSectionView(String title) {
        Bundle params = new Bundle();
        if (isHomepage(title)) {
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, GA_HOME_SCREEN);
            marfeelAnalytics.trackScreen(GA_HOME_SCREEN);
        } else {
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, GA_SECTION_SCREEN);
            marfeelAnalytics.trackScreen(GA_SECTION_SCREEN);
        }
        // events
        params.putString(GA_EVENT_NAME_CONTENT_TITLE, title);
        params.putString(GA_EVENT_NAME_HOSTNAME, GAAnalytics.GA_SITE_CD);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Only the USER_AUTH_STATE and AUTH0_ID keys reach Firebase, and other keys are silently
     * ignored. Failures are logged rather than thrown.
     */
    private void setUserProperty(String key, String value) {
        try {

            switch (key) {
                case USER_AUTH_STATE:
                case AUTH0_ID:
                    mFirebaseAnalytics.setUserProperty(key, value);
                  break;
                default:
                    break;

            }

        } catch (Exception e) {
            Log.e(TAG, "setUserPropertyException: : ", e);
        }


    }

    public void setAuthStateUserProperty() {
        try {
            // When "userState" was never stored, "unknown" is reported.
            SharedPreferences sharedPrefs = context.getSharedPreferences(ENTITLER_PREFS, Context.MODE_PRIVATE);
            setUserProperty(USER_AUTH_STATE, sharedPrefs.getString("userState", "unknown"));
        } catch (Exception e) {
            Log.e(TAG, "setAuth0UserPropertyException: ", e);
        }
    }

    public void setAuth0UserProperty(String auth0_id) {
        try {
            setUserProperty(AUTH0_ID, auth0_id);
        } catch (Exception e) {
            Log.e(TAG, "setAuth0UserPropertyException: ", e);
        }
    }

    /**
     * Unlike trackOnClickEvent, this also tells Marfeel the section name as the current screen.
     */
    public void trackSection(String section, String event) {
        sendEvent(section, event);
        marfeelAnalytics.trackScreen(section);
    }

    public void trackOnClickEvent(String section, String event) {
        sendEvent(section, event);
    }

    /**
     * A null title throws NullPointerException at toLowerCase.
     */
    private static final Boolean isHomepage(String title) {
        if (ArrayUtils.contains(HOME_SECTION_NAMES, title.toLowerCase())) {
            return true;
        } else return false;
    }

    public void initMarfeelTracking() {
        marfeelAnalytics.initializeMarfeelTracking(context);
    }

    public void setMarfeelConsent(Boolean consent) {
        marfeelAnalytics.setConsent(consent);
    }

    public void setMarfeelSiteUserId(String auth_id) {
        marfeelAnalytics.setSiteUserId(auth_id);
    }

    public void setMarfeelUserType(MarfeelAnalytics.UserTypeEnum userTypeEnum) {
        marfeelAnalytics.setUserType(userTypeEnum);

    }

    public void sendBlueConicPageViewEvent(String newUrl, Activity activity, Map<String, Object> map) {
        blueConicAnalytics.sendBlueConicPageViewEvent(newUrl, activity, map);
    }

    public void updateBlueConicProfile() {
        blueConicAnalytics.updateBlueConicProfile();
    }

    /**
     * Puts in the map only the ids that are non-null, keyed by the property ids from
     * BlueConicUtils. When both arguments are null, an empty map is still passed on.
     */
    public void setBlueConicProfileProperties(String user_email, String user_auth_id) {

        Map<String, Object> ids = new HashMap<>();
        if (user_email != null) {
            ids.put(blueConicUtils.getBlueConicEmailPropertyId(), user_email);
        }
        if (user_auth_id != null) {
            ids.put(blueConicUtils.getBlueConicAuth0IdProperty(), user_auth_id);
        }
        blueConicAnalytics.setBlueConicProfileProperties(ids);
    }

    public void clearBlueConicProfileId() {
        blueConicAnalytics.clearBlueConicProfileId();
    }
}

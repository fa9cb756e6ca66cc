/*
 * Drives AnalyticsUtils and reads what it produced: Firebase events from log lines tagged
 * FirebaseAnalytics, Marfeel state from fields on the shared CompassTracking instance, and
 * BlueConic calls from BlueConicClient log lines. Both are singletons, so state carries across
 * tests, and the conversion checks count from a baseline rather than from zero.
 */
package com.ixtania.android_google_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blueconic.BlueConicClient;
import com.marfeel.compass.CompassTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilsTest {
    private final CompassTracking marfeel = CompassTracking.getInstance();
    private final BlueConicClient blueConic = BlueConicClient.Companion.getInstance();
    private Application app;
    private AnalyticsUtils analytics;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh AnalyticsUtils per test; the trackers it uses are not reset.
        analytics = new AnalyticsUtils(app);
    }

    private static List<ShadowLog.LogItem> sent() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics");
    }

    private static String lastSent() {
        List<ShadowLog.LogItem> sent = sent();
        // Throws if nothing was logged under the tag.
        return sent.get(sent.size() - 1).msg;
    }

    private String lastConversion() {
        return marfeel.conversions.get(marfeel.conversions.size() - 1);
    }

    @Test
    public void screenViews() {
        // Article views log parameters sorted by key after the event name, and also set the
        // Marfeel screen and page.
        analytics.trackArticleView("Title", "https://example.com/a", "a-slug", "By Ann", "Norfolk");
        assertEquals("screen_view, Byline=By Ann, Content_Title=Title, Dateline=Norfolk, Hostname=example, "
                + "Slug=a-slug, URL=https://example.com/a, screen_name=ArticleView", lastSent());
        assertEquals("ArticleView", marfeel.screen);
        assertEquals("https://example.com/a", marfeel.page);

        // "Top Stories" is reported as HomeView; any other section name, such as Sports, as
        // SectionFrontView.
        analytics.trackSectionView("Top Stories");
        assertEquals("screen_view, Content_Title=Top Stories, Hostname=example, screen_name=HomeView", lastSent());
        analytics.trackSectionView("Sports");
        assertEquals("screen_view, Content_Title=Sports, Hostname=example, screen_name=SectionFrontView", lastSent());
        assertEquals("SectionFrontView", marfeel.screen);

        // Only the publisher parameters of this long event are checked.
        analytics.trackEeditionArticleView("Android", "Norfolk", "Pub", "News", "article pv", "e-edition", "3", "By Ann", "Title");
        assertTrue(lastSent().contains("Publisher_Domain=example.com, Publisher_Product=example.com"));
    }

    @Test
    public void tapAndConversionEvents() {
        // Baseline of earlier conversions, since the tracker outlives each test.
        int conversions = marfeel.conversions.size();
        // A bottom-nav tap logs the name plus NavTap with category NavTap and adds the same name
        // as a conversion.
        analytics.trackEventBottomNav("Saved");
        assertEquals("SavedNavTap, event_category=NavTap", lastSent());
        assertEquals("SavedNavTap", lastConversion());
        assertEquals(conversions + 1, marfeel.conversions.size());

        int count = sent().size();
        // The Weather tab and a blank games name send nothing; the later subList check shows they
        // add no conversion either.
        analytics.trackEventBottomNav("Weather");
        analytics.trackGamesTrendingTap(List.of(), " ");
        assertEquals(count, sent().size());

        analytics.trackGamesTrendingTap(List.of(), "Games");
        assertEquals("TrendingGamesTap, event_category=Games", lastSent());
        // Spaces are removed from the game name before Tap is appended.
        analytics.trackGameTapped("Word Search");
        assertEquals("WordSearchTap, event_category=Games", lastSent());
        analytics.trackEventPawallView();
        assertEquals("Paywall, event_category=MeterStop", lastSent());
        assertEquals("Paywall", lastConversion());
        analytics.trackEedition();
        analytics.trackEventSubscriptionSuccess();
        // Starting one past the baseline skips SavedNavTap and lists the five later conversions in
        // order.
        assertEquals(List.of("TrendingGamesTap", "WordSearchTap", "Paywall", "eEdition", "SubscriptionSuccess"),
                marfeel.conversions.subList(conversions + 1, marfeel.conversions.size()));
        // trackSection uses its first argument as category and Marfeel screen, its second as event
        // name.
        analytics.trackSection("Crossword", "CrosswordTap");
        assertEquals("CrosswordTap, event_category=Crossword", lastSent());
        assertEquals("Crossword", marfeel.screen);
        analytics.trackSearchTerm("Orioles Score");
        // The mixed-case search term is sent lowercased, both as event and as action.
        assertEquals("SearchResultTap, action=SearchResultTap, event_category=Search, search_term=orioles score", lastSent());
    }

    @Test
    public void userProperties() {
        // With no userState stored the auth state is "unknown".
        analytics.setAuthStateUserProperty();
        assertEquals("user property user_auth_state=unknown", lastSent());
        // Writing userState changes the next report, so the state is read on each call rather than
        // cached.
        app.getSharedPreferences("EntitlerPrefs", 0).edit().putString("userState", "subscriber").commit();
        analytics.setAuthStateUserProperty();
        assertEquals("user property user_auth_state=subscriber", lastSent());

        // The id value is passed on unchanged, vertical bar included.
        analytics.setAuth0UserProperty("auth0|7");
        assertEquals("user property auth0_id=auth0|7", lastSent());
    }

    @Test
    public void marfeelSession() {
        // A full session: initialise, consent, user id and type, one page, then stop.
        analytics.initMarfeelTracking();
        analytics.setMarfeelConsent(true);
        analytics.setMarfeelSiteUserId("auth0|7");
        analytics.setMarfeelUserType(MarfeelAnalytics.UserTypeEnum.PAID);
        analytics.trackArticleView("Title", "https://example.com/b", "b", "By", "Here");
        analytics.stopCompassPageTracking();

        assertEquals("example", marfeel.accountId);
        assertEquals(true, marfeel.consent);
        assertEquals("auth0|7", marfeel.siteUserId);
        assertEquals("PAID", marfeel.userType);
        // Stopping tracking clears the page the article view had set.
        assertNull(marfeel.page);
    }

    @Test
    public void blueConicProfileAndPageViews() {
        // The null Activity is passed through to the page view.
        analytics.sendBlueConicPageViewEvent("https://example.com/a", null, Map.of("section", "news"));
        // A null second argument sets no auth0_id value, as the null check below confirms.
        analytics.setBlueConicProfileProperties("reader@example.com", null);
        analytics.updateBlueConicProfile();
        analytics.clearBlueConicProfileId();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BlueConicClient");
        // Entries 1 to 3 are this test's page view, profile value and update; five entries in all
        // leave one before and one after them.
        assertEquals("page view https://example.com/a {section=news}", logs.get(1).msg);
        assertEquals("profile value email=reader@example.com", logs.get(2).msg);
        // Only the start and end of the update entry are fixed, so only they are matched.
        assertTrue(logs.get(3).msg.startsWith("update profile ") && logs.get(3).msg.endsWith(" {email=reader@example.com}"));
        assertEquals(5, logs.size());
        assertNull(blueConic.getProfileValue("auth0_id"));
        assertNull(blueConic.getProfileId());
    }
}

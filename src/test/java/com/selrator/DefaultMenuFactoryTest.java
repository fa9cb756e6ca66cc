/*
 * Checks the menu DefaultMenuFactory builds from the app's sections menu config: nested
 * sub-sections when nothing collapses, flattened rows plus an expander when a count is given, a
 * Saved header that appears once, and the sections saved for the trending bar. MenuOnlyApp
 * supplies a hand-built config instead of the raw resource.
 */
package com.selrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.evrerel.flagship.features.SectionsModel;
import com.evrerel.flagship.features.TrendingBarHelper;
import com.evrerel.view.menu.ExpandItem;
import com.evrerel.view.menu.HeaderItem;
import com.evrerel.view.menu.MenuItem;
import com.evrerel.view.menu.RegularItem;
import com.selrator.config.AppConfig;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.IConfigManager;
import com.selrator.config.Section;
import com.selrator.config.SiteServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultMenuFactoryTest {
    private static final RegularItem LOCAL = new RegularItem("/news/local", "Local");
    private static final RegularItem HAMPTON = new RegularItem("/tags/hampton", "Hampton");
    private static final RegularItem NORFOLK = new RegularItem("/locations/norfolk", "Norfolk");
    private static final RegularItem WEATHER = new RegularItem("/news/weather", "Weather");
    /**
     * Saved is a header with count 0 and no sub-items.
     */
    private static final HeaderItem SAVED = new HeaderItem("/saved", "Saved", 0, List.of());

    private List<MenuItem> menu(Context context, int expandedItemsCount) {
        // Blocks on the Observable; single() fails unless exactly one list is emitted.
        return new DefaultMenuFactory(context).getMenuSections(expandedItemsCount).toBlocking().single();
    }

    @Test
    public void menuShowsEverySubSectionWhenNothingCollapses() {
        List<MenuItem> menu = menu(RuntimeEnvironment.getApplication(), 0);

        // Six top-level entries, with Saved last.
        assertEquals(6, menu.size());
        // With count 0 every sub-section stays nested in its header, in config order.
        assertEquals(new HeaderItem("/news", "News", 0, List.of(LOCAL, HAMPTON, NORFOLK, WEATHER)), menu.get(0));
        assertEquals(new HeaderItem("/opinion", "Opinion", 0, List.of()), menu.get(2));
        // The eNewspaper header has id "eedition", unlike the path-style ids.
        assertEquals(new HeaderItem("eedition", "eNewspaper", 0, List.of()), menu.get(4));
        assertEquals(SAVED, menu.get(5));
    }

    @Test
    public void menuCollapsesSubSectionsBeyondTheCount() {
        List<MenuItem> menu = menu(RuntimeEnvironment.getApplication(), 2);

        // With count 2 the headers' lists are empty and children follow as rows: News shows two
        // and puts the other two in one ExpandItem, Sports has only two so gets none. Opinion,
        // with no children, carries 2 while News and Sports carry 0.
        assertEquals(List.of(new HeaderItem("/news", "News", 0, List.of()), LOCAL, HAMPTON,
                new ExpandItem(List.of(NORFOLK, WEATHER)),
                new HeaderItem("/sports", "Sports", 0, List.of()),
                new RegularItem("/sports/baseball", "Baseball"), new RegularItem("/sports/college", "College"),
                new HeaderItem("/opinion", "Opinion", 2, List.of())), menu.subList(0, 8));
        assertEquals(SAVED, menu.get(menu.size() - 1));
    }

    @Test
    public void savedIsNotAppendedTwice() {
        // The only section is Saved, with id "SAVED" and path "/saved".
        SiteServiceConfig config = new SiteServiceConfig(1, List.of(
                new Section("SAVED", "/saved", "Saved", null, null, null, null, null)));
        Context app = new MenuOnlyApp(config);

        // The result is one header whose id is the path "/saved", and no second Saved entry is
        // added.
        assertEquals(List.of(new HeaderItem("/saved", "Saved", 0, List.of())), menu(app, 0));
    }

    @Test
    public void sectionsOfAllThreeLevelsAreSavedForTheTrendingBar() {
        // The helper's list is process-wide and only appended to, so it is cleared first.
        TrendingBarHelper.INSTANCE.getSections().clear();
        new DefaultMenuFactory(RuntimeEnvironment.getApplication()).getSections();

        List<SectionsModel> saved = TrendingBarHelper.INSTANCE.getSections();
        // Fourteen sections in all, reaching third-level entries under Baseball.
        assertEquals(14, saved.size());
        assertEquals(new SectionsModel("/news", "News", "/news"), saved.get(0));
        assertTrue(saved.contains(new SectionsModel("/news/local", "Local", "/news/local")));
        assertTrue(saved.contains(new SectionsModel("/sports/baseball/orioles", "Orioles", "/sports/baseball/orioles")));
    }

    /** An application context whose only config is the given sections menu. */
    private static class MenuOnlyApp extends ContextWrapper implements IMainApp {
        private final IConfigManager configManager;

        MenuOnlyApp(SiteServiceConfig sectionsMenuConfig) {
            super(RuntimeEnvironment.getApplication());
            // Overrides just the app config, returned as null, and the sections menu; other
            // getters keep DefaultConfigManager's behaviour.
            configManager = new DefaultConfigManager() {
                @Override
                public AppConfig getAppConfig() {
                    return null;
                }

                @Override
                public SiteServiceConfig getSectionsMenuConfig() {
                    return sectionsMenuConfig;
                }
            };
        }

        @Override
        public Context getApplicationContext() {
            // Returning this means anything asking for the application context gets this wrapper
            // and its config, not the real app.
            return this;
        }

        @Override
        public IConfigManager getConfigManager() {
            return configManager;
        }

        @Override
        public MainAppController getMainAppController() {
            return null;
        }
    }
}

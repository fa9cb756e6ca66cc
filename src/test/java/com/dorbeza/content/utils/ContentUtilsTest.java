/*
 * Checks how stored topic ids map to config terms and how the topics config is built from the
 * sections menu, using the Robolectric application, which the cast in the last test treats as an
 * IMainApp.
 */
package com.dorbeza.content.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorbeza.settings.PrefUtils;
import com.selrator.IMainApp;
import com.selrator.config.Topic;
import com.selrator.config.YourNewsTopicsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContentUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> ids(List<Topic> topics) {
        // Keeps topic order, so the list assertions also check ordering.
        return topics.stream().map(Topic::getId).collect(Collectors.toList());
    }

    @Test
    public void storedTopicsMapToTheConfigAndLegacyIdsAreConverted() {
        // The selection mixes a current id, a legacy id and an id absent from the config.
        PrefUtils.INSTANCE.setPrefSelectedTopics(app, new ArrayList<>(List.of("/sports", "/sports/orioles", "/unknown")));
        List<String> selected = PrefUtils.INSTANCE.getPrefSelectedTopics(app);

        // With false the legacy id comes back converted and the unknown id is dropped.
        assertEquals(List.of("/sports", "/baltimore-orioles"), ContentUtils.mapTopicsToWordPressTerms(selected, app, false));
        // Mapping also rewrites the stored selection: the legacy id is converted in place while
        // the unknown id is kept.
        assertEquals(List.of("/sports", "/baltimore-orioles", "/unknown"), PrefUtils.INSTANCE.getPrefSelectedTopics(app));
        // Still passes the list read before the rewrite; true strips the leading slash from each
        // term.
        assertEquals(List.of("sports", "baltimore-orioles"), ContentUtils.mapTopicsToWordPressTerms(selected, app, true));
    }

    @Test
    public void mappingMergesDuplicatesAndNeedsTheApp() {
        // Two ids that map to the same term yield it only once.
        assertEquals(List.of("/latest-headlines"),
                ContentUtils.mapTopicsToWordPressTerms(List.of("/breaking-news", "/latest"), app, false));
        // A base context that is not the application gives an empty list even for a known id.
        assertEquals(List.of(), ContentUtils.mapTopicsToWordPressTerms(List.of("/news"), app.getBaseContext(), false));
    }

    @Test
    public void topicsAreBuiltFromThePageBuilderSectionsOfTheMenu() {
        YourNewsTopicsConfig config = ((IMainApp) app).getConfigManager().getYourNewsTopicsConfig();

        assertEquals(3, config.getVersion());
        // Four top-level topics in menu order.
        assertEquals(List.of("/news", "/sports", "/opinion", "/business"), ids(config.getTopics()));
        Topic news = config.getTopics().get(0);
        assertEquals(List.of("/news/local", "/hampton", "/norfolk"), ids(news.getSubTopics()));
        // The second sub-topic's paths hold just its own id.
        assertEquals(List.of("/hampton"), news.getSubTopics().get(1).getPaths());
    }
}

/*
 * Checks what application startup leaves behind: both install hooks run on the app, the signed-in
 * user's details reach the BlueConic profile, the current activity is tracked, and configs and
 * screens are wired up. The Robolectric application is expected to be a MainApplication.
 */
package com.selrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.blueconic.BlueConicClient;
import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.User;
import com.selrator.config.DefaultConfigManager;
import com.selrator.config.SyncConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Keeps the application it was installed on in a static field; the test passes only if startup
     * called install with the running app.
     */
    public static class EvrerelHook implements com.evrerel.plugins.ApplicationHook {
        static BaseApplication installedOn;

        @Override
        public void install(BaseApplication application) {
            installedOn = application;
        }
    }

    /**
     * Same recorder for the second hook interface, which lives in another package.
     */
    public static class IxtaniaHook implements com.ixtania.plugins.ApplicationHook {
        static BaseApplication installedOn;

        @Override
        public void install(BaseApplication application) {
            installedOn = application;
        }
    }

    private final BlueConicClient blueConic = BlueConicClient.Companion.getInstance();

    private BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void signOut() {
        // Signs out after each test so the next one starts with nobody logged in.
        DataHelper.setLoggedInUser(null);
    }

    @Test
    public void startInstallsHooksAndCopiesTheSignedInUserIntoBlueConic() {
        BaseApplication app = app();
        assertTrue(app instanceof MainApplication);
        assertSame(app, BaseApplication.instance);
        assertSame(app, EvrerelHook.installedOn);
        assertSame(app, IxtaniaHook.installedOn);

        DataHelper.setLoggedInUser(new User("reader-42", "uuid-42"));
        // Runs queued main-thread work, so anything startup queued for the new user has happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The first BlueConic log must be initialisation with the configured tenant host.
        assertTrue(ShadowLog.getLogsForTag("BlueConicClient").get(0).msg
                .startsWith("initialize host=http://localhost:8080 "));
        // The user's first field becomes the email property and its second the auth0_id property.
        assertEquals("reader-42", blueConic.getProfileValue("email"));
        assertEquals("uuid-42", blueConic.getProfileValue("auth0_id"));
    }

    @Test
    public void startWithNobodySignedInSetsNoProfileIds() {
        shadowOf(Looper.getMainLooper()).idle();

        // With nobody signed in the client still has a profile id but no email or auth0_id values.
        assertNotNull(blueConic.getProfileId());
        assertNull(blueConic.getProfileValue("email"));
        assertNull(blueConic.getProfileValue("auth0_id"));
    }

    @Test
    public void currentActivityIsTheLastCreatedUntilTheAppPauses() {
        assertNull(app().getCurrentActivity());
        ActivityController<BaseMainActivity> controller = Robolectric.buildActivity(BaseMainActivity.class).setup();
        // setup drives the activity through create to resume, making it current.
        assertSame(controller.get(), app().getCurrentActivity());

        controller.pause();
        // Pausing the only activity clears it, and resuming does not restore it.
        assertNull(app().getCurrentActivity());
        controller.resume();
        assertNull(app().getCurrentActivity());
    }

    @Test
    public void targetingIsEnabledUntilDisabled() {
        assertFalse(app().isTargetingDisabled());
        app().setDisableTargeting(true);
        assertTrue(app().isTargetingDisabled());
    }

    @Test
    public void syncConfigIsParsedOnceFromTheRawResource() {
        // The cast relies on the app's manager being a DefaultConfigManager, which
        // AppConfigManager extends.
        DefaultConfigManager configManager = (DefaultConfigManager) app().getConfigManager();
        SyncConfig syncConfig = configManager.getSyncConfig(app());

        assertEquals(30, syncConfig.getSyncIntervalMinutes());
        // The second call returns the same instance, so the resource is parsed once.
        assertSame(syncConfig, configManager.getSyncConfig(app()));
    }

    @Test
    public void screensAreDeclaredAndOpen() throws Exception {
        BaseApplication app = app();
        // The launcher intent must resolve to the main activity class.
        assertEquals(new ComponentName(app, app.getMainActivityClass()),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
        for (Class<? extends Activity> screen : List.of(app.getMainActivityClass(), app.getArticlesActivityClass())) {
            // getActivityInfo throws if the activity is not declared, hence the throws clause;
            // setting each screen up must not finish it.
            assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0));
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}

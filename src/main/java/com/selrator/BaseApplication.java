/*
 * Sets up the app-wide singleton at startup. It records itself in a static field, registers a
 * lifecycle listener that tracks the foreground activity, runs any plugin hooks found through
 * ServiceLoader, and starts the BlueConic client. BlueConic setup reads the tenant URL from the
 * config manager. Once the SDK reports success, it writes the logged-in user's ids into the
 * profile if the profile lacks them. The targeting opt-out is kept in shared preferences through
 * PrefManager, and several getters return defaults that subclasses can override.
 */
package com.selrator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blueconic.BlueConicClient;
import com.blueconic.Callback;
import com.blueconic.impl.configuration.BlueConicConfiguration;
import com.dorbeza.config.AppConfig;
import com.main.paywall.database.DataHelper;
import com.main.paywall.database.model.User;
import com.mng.utils.PrefManager;
import com.selrator.articles.ArticlesActivity;
import com.selrator.config.IConfigManager;
import com.selrator.content.ContentManager;
import com.selrator.sync.AppStateListener;
import com.selrator.sync.SyncSettings;
import com.ixtania.android_google_analytics.AnalyticsUtils;
import com.ixtania.android_google_analytics.BlueConicUtils;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;
import com.evrerel.plugins.ApplicationHook;

import java.util.Iterator;
import java.util.ServiceLoader;

public abstract class BaseApplication extends Application implements IMainApp {
    /**
     * Set in onCreate. setDisableTargeting and isTargetingDisabled read it, so both need onCreate
     * to have run first.
     */
    public static BaseApplication instance;
    private BaseAppStateListener appStateListener;
    private NotificationBuilderProvider notificationBuilderProvider;
    private BlueConicClient blueConicClient;
    /**
     * initBlueConic compares this and OCR_PACKAGE_NAME with the running package, ignoring case, to
     * decide whether BlueConic gets an overridden app id.
     */
    private static final String GREELEY_PACKAGE_NAME = "com.swiftcom.id3639";
    private static final String OCR_PACKAGE_NAME = "com.freedom.ocregister";
    private BlueConicUtils blueConicUtils;
    /**
     * Preference key under which the targeting opt-out flag is stored.
     */
    private String DISABLE_TARGETING = "disable_targeting";
    private AnalyticsUtils analyticsUtils = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so that the static instance is already set while the
        // steps below run.
        instance = this;
        appStateListener = createAppStateListener();
        // Registering during onCreate lets the listener see the first activity's
        // onActivityCreated, which getCurrentActivity depends on.
        registerActivityLifecycleCallbacks(appStateListener);
        installHooks();
        // analyticsUtils must exist before initBlueConic, because the BlueConic success callback
        // calls it.
        analyticsUtils = new AnalyticsUtils(this);
        blueConicClient = BlueConicClient.Companion.getInstance();
        blueConicUtils = new BlueConicUtils();
        initBlueConic();
    }

    /**
     * Casts the application context, so it works from any Context but throws ClassCastException if
     * the running Application is not a BaseApplication.
     */
    public static BaseApplication getInstance(Context context) {
        return ((BaseApplication) context.getApplicationContext());
    }

    /**
     * Adds current-activity tracking to AppStateListener. It holds the most recently created
     * activity and clears it when the application pauses. Resume does not restore it, so after a
     * pause getCurrentActivity stays null until another activity is created.
     */
    public static class BaseAppStateListener extends AppStateListener {

        Activity currentActivity;

        public BaseAppStateListener(SyncSettings syncSettings) {
            super(syncSettings);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            super.onActivityCreated(activity, bundle);
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
        }


        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
        }

        @Override
        protected void onApplicationResume(Activity activity) {
        }

        @Override
        protected void onApplicationPause(Activity activity) {
            currentActivity = null;
        }
    }

    public abstract BaseAppStateListener createAppStateListener();

    private void initBlueConic() {
        String applicationId = getApplicationContext().getPackageName();
        // Needs getConfigManager, which returns null in this class, to be overridden with a
        // manager whose app config is an AppConfig.
        String tenantUrl = ((AppConfig) ((IMainApp) getApplicationContext()).getConfigManager().getAppConfig()).getBlueConicTenantUrl();
        // Without a tenant URL, BlueConic is neither configured nor initialized, and neither
        // callback runs.
        if (tenantUrl != null) {
            BlueConicUtils.Companion.setAppBlueConicTenantUrl(tenantUrl);
            BlueConicConfiguration.Builder blueConicBuildConfigs = new BlueConicConfiguration.Builder().setHostName(tenantUrl);
            // The two known packages report an app id with an .android suffix. Any other package
            // leaves the builder's app id untouched.
            if (OCR_PACKAGE_NAME.equalsIgnoreCase(applicationId)) {
                blueConicBuildConfigs.setOverrideAppId("com.freedom.ocregister.android");
                Log.d("BLUECONIC", "App ID overridden for OCR for BlueConic → com.freedom.ocregister.android");
            } else if (GREELEY_PACKAGE_NAME.equalsIgnoreCase(applicationId)) {
                blueConicBuildConfigs.setOverrideAppId("com.swiftcom.id3639.android");
                Log.d("BLUECONIC", "App ID overridden for GREELEY TRIBUNE for BlueConic → com.swiftcom.id3639.android");
            } else {
                Log.d("BLUECONIC", "Using default App ID for BlueConic → " + applicationId);
            }
            BlueConicConfiguration configuration = blueConicBuildConfigs.build(this);
            blueConicClient.initialize(configuration, new Callback() {
                @Override
                public void onSuccess() {
                    Log.d("BlueConic", "BlueConic Successfully initialized");
                    // The profile update runs first. The user ids are then filled in only where
                    // the profile lacks them.
                    analyticsUtils.updateBlueConicProfile();
                    setUpBlueConicProfilePropertiesIfNeeded();
                }

                @Override
                public void onError(com.blueconic.Error error) {
                    Log.d("BlueConic", "Error initializing BlueConic SDK: " + error);
                }
            });
        }

    }

    /**
     * If either the email or the auth0 profile value is null, the locally stored logged-in user's
     * id and uuid are written to the profile. With no logged-in user, nothing is written. Any
     * exception is logged and dropped, so a failure here does not leave the SDK callback.
     */
    private void setUpBlueConicProfilePropertiesIfNeeded() {
        try {
            String emailId = blueConicClient.getProfileValue(blueConicUtils.getBlueConicEmailPropertyId());
            String auth0Id = blueConicClient.getProfileValue(blueConicUtils.getBlueConicAuth0IdProperty());

            if (emailId == null || auth0Id == null) {
                User loggedInUser = DataHelper.getLoggedInUser();
                if (loggedInUser != null) {
                    analyticsUtils.setBlueConicProfileProperties(loggedInUser.getUserId(), loggedInUser.getUuid());
                }
            }
        } catch (Exception ex) {
            Log.e("", "setUpBlueConicProfilePropertiesIfNeededException", ex);
        }
    }

    /**
     * Finds implementations of two plugin hook interfaces through ServiceLoader and calls
     * install(this) on each. Each interface is first loaded by name. A ClassNotFoundException
     * skips only that group, and the other group still runs.
     */
    private void installHooks() {
        try {
            Class hookClass = getClassLoader().loadClass("com.evrerel.plugins.ApplicationHook");
            for (Iterator iterator = ServiceLoader.load(hookClass, getClassLoader())
                    .iterator(); iterator.hasNext(); ) {
                ApplicationHook hook = (ApplicationHook) iterator.next();
                hook.install(this);
            }
        } catch (ClassNotFoundException cnfe) {
            // ignore
        }
        try {
            Class hookClass = getClassLoader().loadClass("com.ixtania.plugins.ApplicationHook");
            for (Iterator iterator = ServiceLoader.load(hookClass, getClassLoader())
                    .iterator(); iterator.hasNext(); ) {
                com.ixtania.plugins.ApplicationHook hook = (com.ixtania.plugins.ApplicationHook) iterator
                        .next();
                hook.install(this);
            }
        } catch (ClassNotFoundException cnfe) {
            // ignore
        }
    }

    @Override
    public IConfigManager getConfigManager() {
        // Returns null here. initBlueConic and DefaultMenuFactory dereference the result, so a
        // subclass has to return a real manager for them to work.
        return null;
    }

    @Override
    public MainAppController getMainAppController() {
        return null;
    }

    public Class<? extends BaseMainActivity> getMainActivityClass() {
        return BaseMainActivity.class;
    }

    public Class<? extends ArticlesActivity> getArticlesActivityClass() {
        return ArticlesActivity.class;
    }

    /**
     * Reads the listener's field, so it is null before any activity is created and after the
     * application pauses.
     */
    public Activity getCurrentActivity() {
        return appStateListener.currentActivity;
    }

    public ContentManager getContentManager() {
        return null;
    }

    public NotificationBuilderProvider getNotificationBuilderProvider() {
        return notificationBuilderProvider;
    }

    public void setNotificationBuilderProvider(NotificationBuilderProvider notificationBuilderProvider) {
        this.notificationBuilderProvider = notificationBuilderProvider;
    }

    public void setDisableTargeting(boolean disableTargeting) {
        // Persisted through PrefManager with the static instance as context. isTargetingDisabled
        // reads it back and returns false when it was never set.
        PrefManager.saveBoolean(instance, DISABLE_TARGETING, disableTargeting);
    }

    public boolean isTargetingDisabled() {
        return PrefManager.getBoolean(instance.getApplicationContext(), DISABLE_TARGETING, false);
    }

    public boolean shouldSuppressAds() {
        return false;
    }

    public boolean shouldUseLegacyPlayer() {
        return false;
    }
}

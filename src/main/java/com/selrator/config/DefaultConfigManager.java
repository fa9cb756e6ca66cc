/*
 * Base configuration manager whose subclasses must supply the app config. The sync config is
 * parsed from the raw resource mc_sync_config on first request and cached, while every other
 * config getter here returns null.
 */
package com.selrator.config;

import android.content.Context;

import com.selrator.maincontroller.R;

public abstract class DefaultConfigManager implements IConfigManager {
    private SyncConfig           syncConfig;

    @Override
    public abstract AppConfig getAppConfig();

    @Override
    public SettingsConfig getSettingsConfig() {
        return null;
    }

    /**
     * The context only matters on the first call, and later calls return the cached object. There
     * is no synchronization, so concurrent first calls may each parse.
     */
    public SyncConfig getSyncConfig(Context context) {
        if (syncConfig == null) {
            syncConfig = SyncConfig.Companion.parse(context, R.raw.mc_sync_config);
        }
        return syncConfig;
    }

    @Override
    public YourNewsTopicsConfig getYourNewsTopicsConfig() {
        return null;
    }

    @Override
    public SiteServiceConfig getSectionsMenuConfig() {
        return null;
    }

    @Override
    public SiteServiceConfig getSectionsBarConfig() {
        return null;
    }

    @Override
    public SiteServiceConfig getSiteServiceConfig() {
        return null;
    }
}

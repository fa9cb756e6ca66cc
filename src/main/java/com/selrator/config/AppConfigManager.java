/*
 * Reads each config JSON from res/raw with Gson on first request and keeps it for later calls. The
 * app config is parsed as the dorbeza subclass, so callers can cast it to read the tenant URL.
 * Topics are not stored but rebuilt from the cached sections menu on every call.
 */
package com.selrator.config;

import android.content.Context;

import com.dorbeza.content.utils.ContentUtils;
import com.google.gson.Gson;
import com.selrator.maincontroller.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Serves the configs shipped in res/raw, each parsed on first use.
 */
public class AppConfigManager extends DefaultConfigManager {
    private final Context context;
    private AppConfig appConfig;
    private SiteServiceConfig sectionsMenuConfig;

    public AppConfigManager(Context context) {
        this.context = context;
    }

    @Override
    public AppConfig getAppConfig() {
        // Only a non-null result is kept, so a parse that yields null is attempted again on the
        // next call.
        if (appConfig == null) {
            appConfig = parse(R.raw.mc_app_config, com.dorbeza.config.AppConfig.class);
        }
        return appConfig;
    }

    @Override
    public SiteServiceConfig getSectionsMenuConfig() {
        if (sectionsMenuConfig == null) {
            sectionsMenuConfig = parse(R.raw.mc_sections_menu_config, SiteServiceConfig.class);
        }
        return sectionsMenuConfig;
    }

    @Override
    public YourNewsTopicsConfig getYourNewsTopicsConfig() {
        return ContentUtils.Companion.buildYourNewsTopicsFromSectionsMenu(getSectionsMenuConfig());
    }

    private <T> T parse(int resId, Class<T> type) {
        // Try-with-resources closes the reader and with it the raw stream; an IOException is
        // rethrown as an unchecked IllegalStateException.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(resId), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

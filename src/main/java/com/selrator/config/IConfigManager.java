/*
 * Supplies each parsed config; AppConfigManager overrides the app, sections-menu and topics
 * getters and inherits the rest.
 */
package com.selrator.config;

public interface IConfigManager {
    AppConfig getAppConfig();

    SettingsConfig getSettingsConfig();

    YourNewsTopicsConfig getYourNewsTopicsConfig();

    SiteServiceConfig getSectionsMenuConfig();

    SiteServiceConfig getSectionsBarConfig();

    SiteServiceConfig getSiteServiceConfig();
}

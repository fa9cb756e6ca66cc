/*
 * The concrete application: one AppConfigManager serves configs from raw resources, and each state
 * listener it creates gets fresh SyncSettings.
 */
package com.selrator;

import com.selrator.config.AppConfigManager;
import com.selrator.config.IConfigManager;
import com.selrator.sync.SyncSettings;

public class MainApplication extends BaseApplication {
    /**
     * Works during construction because the manager only stores the context here and reads
     * resources later, on first use.
     */
    private final AppConfigManager configManager = new AppConfigManager(this);

    @Override
    public BaseAppStateListener createAppStateListener() {
        return new BaseAppStateListener(new SyncSettings());
    }

    @Override
    public IConfigManager getConfigManager() {
        return configManager;
    }
}

/*
 * What an application exposes to the rest of the app: its config manager and main controller.
 */
package com.selrator;

import com.selrator.config.IConfigManager;

public interface IMainApp {
    IConfigManager getConfigManager();

    MainAppController getMainAppController();
}

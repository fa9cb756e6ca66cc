/*
 * Java form of the install hook, handed the running BaseApplication at startup.
 */
package com.ixtania.plugins;

import com.selrator.BaseApplication;

public interface ApplicationHook {
    void install(BaseApplication application);
}

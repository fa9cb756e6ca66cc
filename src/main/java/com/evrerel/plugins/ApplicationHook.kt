/*
 * Lets a module receive the running application through install during startup.
 */
package com.evrerel.plugins

import com.selrator.BaseApplication

interface ApplicationHook {
    fun install(application: BaseApplication)
}

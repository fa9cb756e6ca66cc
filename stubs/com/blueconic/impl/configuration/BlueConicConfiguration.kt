// Stand-in for the BlueConic SDK's configuration, which is not served here: the host name and app
// id that BlueConicClient's stand-in reports on initialization.
package com.blueconic.impl.configuration

import android.content.Context

class BlueConicConfiguration private constructor(val hostName: String?, val appId: String) {
    class Builder {
        private var hostName: String? = null
        private var overrideAppId: String? = null

        fun setHostName(hostName: String) = apply { this.hostName = hostName }

        fun setOverrideAppId(appId: String) = apply { overrideAppId = appId }

        fun build(context: Context) = BlueConicConfiguration(hostName, overrideAppId ?: context.packageName)
    }
}

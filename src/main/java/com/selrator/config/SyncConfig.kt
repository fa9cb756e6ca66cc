/*
 * Sync settings parsed from a raw resource: each parse reads the JSON afresh as UTF-8 and closes
 * the reader, with no caching here.
 */
package com.selrator.config

import android.content.Context
import com.google.gson.Gson

data class SyncConfig(val version: Int, val syncIntervalMinutes: Int) {
    companion object {
        fun parse(context: Context, resId: Int): SyncConfig =
            context.resources.openRawResource(resId).reader().use { Gson().fromJson(it, SyncConfig::class.java) }
    }
}

/*
 * Profile property ids plus a process-wide tenant URL that stays null until assigned.
 */
package com.ixtania.android_google_analytics

class BlueConicUtils {
    val blueConicEmailPropertyId = "email"
    val blueConicAuth0IdProperty = "auth0_id"

    companion object {
        var appBlueConicTenantUrl: String? = null
    }
}

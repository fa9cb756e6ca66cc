/*
 * App settings parsed from JSON; adds an optional tenant URL to the base config.
 */
package com.dorbeza.config

class AppConfig(val blueConicTenantUrl: String?) : com.selrator.config.AppConfig()

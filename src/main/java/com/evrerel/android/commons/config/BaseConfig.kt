/*
 * Marker interface with no members, implemented by parsed configs such as SiteServiceConfig.
 */
package com.evrerel.android.commons.config

interface BaseConfig

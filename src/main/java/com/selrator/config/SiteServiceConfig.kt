/*
 * A versioned list of top-level sections; toSectionsModel passes id, name, path in SectionsModel's
 * order, which differs from Section's.
 */
package com.selrator.config

import com.evrerel.android.commons.config.BaseConfig
import com.evrerel.flagship.features.SectionsModel

data class SiteServiceConfig(val version: Int, val sections: List<Section>) : BaseConfig

fun Section.toSectionsModel(): SectionsModel = SectionsModel(sectionId, sectionName, sectionPath)

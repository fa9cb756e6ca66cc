/*
 * Versioned topic-picker content: texts, an optional image and the ordered topic list.
 */
package com.selrator.config

data class YourNewsTopicsConfig(
    val version: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val image: String?,
    val topics: List<Topic>
)

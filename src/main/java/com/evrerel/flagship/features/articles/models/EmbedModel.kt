/*
 * One embed: its markup or URL plus a subtype that picks how it renders.
 */
package com.evrerel.flagship.features.articles.models

data class EmbedModel(val content: String, val subType: String?)

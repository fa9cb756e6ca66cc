/*
 * One selectable topic with its paths, keywords, optional image and nested sub-topics.
 */
package com.selrator.config

data class Topic(
    val id: String,
    val paths: List<String>,
    val name: String,
    val subTopics: List<Topic>?,
    val keywords: List<String>,
    val image: String?
)

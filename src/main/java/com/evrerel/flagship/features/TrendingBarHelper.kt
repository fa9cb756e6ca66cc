/*
 * Holds a process-wide list of trending-bar sections; saveSections appends without clearing, so
 * repeated saves accumulate duplicates unless callers clear first.
 */
package com.evrerel.flagship.features

data class SectionsModel(val id: String, val name: String, val path: String)

/**
 * Keeps the sections that the trending bar offers, in the order they were saved.
 */
object TrendingBarHelper {
    val sections = mutableListOf<SectionsModel>()

    @JvmStatic
    fun saveSections(list: List<SectionsModel>) {
        sections.addAll(list)
    }
}

/*
 * Persists the selected topic ids in a private preferences file as one JSON string and reads them
 * back as a list in the same order.
 */
package com.dorbeza.settings

import android.content.Context
import com.google.gson.Gson

/**
 * The user's selected Your News topic ids, stored in selection order as a JSON array.
 */
object PrefUtils {
    private const val PREFS_NAME = "settings_prefs"
    private const val SELECTED_TOPICS = "selected_topics"

    fun getPrefSelectedTopics(context: Context): List<String> {
        // A missing key gives an empty list; otherwise the stored array is parsed, so an empty
        // selection saved as "[]" also reads back empty.
        val json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SELECTED_TOPICS, null)
            ?: return emptyList()
        return Gson().fromJson(json, Array<String>::class.java).toList()
    }

    fun setPrefSelectedTopics(context: Context, topics: ArrayList<String>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(SELECTED_TOPICS, Gson().toJson(topics)).apply()
    }
}

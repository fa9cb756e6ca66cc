/*
 * Base holder for article content rows; both bind overloads do nothing unless a subclass overrides
 * them, and the second also receives a WebView to reuse.
 */
package com.evrerel.flagship.features.articles.recycler

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView

abstract class ArticleContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(item: Any, position: Int, helper: RecyclerAdapterHelper) {
    }

    open fun bind(item: Any, position: Int, helper: RecyclerAdapterHelper, newWebView: WebView) {
    }
}

/*
 * Memberless helper object passed to every article-row bind call.
 */
package com.evrerel.flagship.features.articles.recycler

class RecyclerAdapterHelper

/*
 * Menu entries: a header with nested or counted sub-items, a plain row, and an expander holding
 * collapsed rows.
 */
package com.evrerel.view.menu

abstract class MenuItem

data class HeaderItem(val id: String, val name: String, val expandedItemsCount: Int, val subItems: List<MenuItem>) : MenuItem()

data class RegularItem(val id: String, val name: String) : MenuItem()

data class ExpandItem(val collapsedItems: List<MenuItem>) : MenuItem()

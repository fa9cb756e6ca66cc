/*
 * One section from the menu JSON; sections nest through the sections list, and title, linkType,
 * visibility and subtype may be absent.
 */
package com.selrator.config

data class Section(
    val sectionId: String,
    val sectionPath: String,
    val sectionName: String,
    val sectionTitle: String?,
    val linkType: Type?,
    val sections: List<Section>?,
    val visible: Boolean?,
    val subType: String?
) {
    enum class Type {
        PAGE_BUILDER,
        LINK
    }
}

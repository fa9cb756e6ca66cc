/*
 * String helpers that trim at most one slash from topic ids.
 */
package com.dorbeza.content.utils

fun String.removeSlashes() : String {
    return this.removePrefix("/").removeSuffix("/")
}

fun String.removeLastSlash() : String {
    return this.removeSuffix("/")
}

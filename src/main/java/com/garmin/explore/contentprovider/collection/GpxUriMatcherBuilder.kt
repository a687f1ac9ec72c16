/*
 * Registers content paths on an Android UriMatcher under one authority. addPath returns the
 * builder for chaining, and build hands back the same matcher, which answers NO_MATCH for
 * unregistered URIs.
 */
package com.garmin.explore.contentprovider.collection

import android.content.UriMatcher

internal class GpxUriMatcherBuilder(private val authority: String) {

    companion object {
        const val COLLECTIONS_PATH = "collection"
        const val LINES_PATH = "line"
        const val WTP_PATH = "point"
        const val TAGS_PATH = "tag"
        const val LINES_GPX_PATH = "lineGpx"
    }

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    fun addPath(path: String, code: Int) = this.apply {
        uriMatcher.addURI(authority, path, code)
    }

    fun build() = uriMatcher
}

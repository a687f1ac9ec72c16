/*
 * Derives the content provider authority by appending ".collection" to an application id.
 */
package com.garmin.explore.contentprovider.collection

internal class ContentAuthority(applicationId: String) {
    val authority = "$applicationId.collection"
}

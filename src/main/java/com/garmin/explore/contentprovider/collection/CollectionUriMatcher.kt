/*
 * Parses this authority's content URIs into CollectionItem values. Four patterns each expect a
 * prefix segment, an id segment and a name segment. resolve takes the id from the second-to-last
 * segment and the name from the last. For example, gpx_lines/<uuid>/track.gpx becomes
 * GpxLinesItem(uuid, "track.gpx").
 */
package com.garmin.explore.contentprovider.collection

import android.content.UriMatcher
import android.net.Uri
import app.device.UnitId
import java.util.UUID

internal class CollectionUriMatcher(val contract: ContentAuthority) {

    // Match codes are resolved in resolve()
    val uriMatcher: UriMatcher = UriMatchers.buildUriMatcher(contract.authority) {
        // Each "*" matches exactly one segment, so only three-segment paths match. The codes 0 to
        // 3 are the ones resolve switches on.
        it.addPath("gpx_collection/*/*", 0)
        it.addPath("gpx_lines/*/*", 1)
        it.addPath("gpx_wtp/*/*", 2)
        it.addPath("gpx_tracked_device/*/*", 3)
    }

    fun resolve(uri: Uri): CollectionItem =
            when (uriMatcher.match(uri)) {
                0 -> CollectionItem.GpxCollectionItem(
                        parseUuid(uri),
                        uri.lastPathSegment
                )
                1 -> CollectionItem.GpxLinesItem(
                        parseUuid(uri),
                        uri.lastPathSegment
                )
                2 -> CollectionItem.GpxWtpItem(
                        parseUuid(uri),
                        uri.lastPathSegment
                )
                // toUInt throws NumberFormatException for negative, non-numeric or over-range
                // text; for example "42" gives UnitId(42u).
                3 -> CollectionItem.TrackedDeviceItem(
                        UnitId(uri.pathSegments[uri.pathSegments.size - 2]?.toUInt()
                                ?: throw IllegalArgumentException("Unable to parse uint from : $uri")),
                        uri.lastPathSegment
                )
                else -> throw java.lang.IllegalArgumentException("Unknown URI: $uri")
            }


    /**
     * Wraps every failure into IllegalArgumentException carrying the cause. This covers both the
     * size check and UUID.fromString rejecting a malformed id.
     */
    fun parseUuid(uri: Uri): UUID {
        try {
            val pathSegments = uri.pathSegments
            require(pathSegments.size > 2) {
                "Excepted UUID as last segment of " + uri
            }
            // The id is the second-to-last segment. With three segments, index 1 is used, and the
            // last segment stays free for the name.
            return UUID.fromString(pathSegments[pathSegments.size - 2])
        } catch (e: Throwable) {
            throw IllegalArgumentException("Excepted UUID as last segment of " + uri, e)
        }
    }
}

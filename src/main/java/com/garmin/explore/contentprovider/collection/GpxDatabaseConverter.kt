/*
 * Converts stored library records into GPX model objects: a saved waypoint into a GpxWaypoint, a
 * named-point line into a route, and a recorded line into a track split into segments. Packed long
 * positions are unpacked through GeoPacking and written as strings. Names pass through the CDATA
 * wrapper, and symbol codes become labels. Sentinel values for missing altitude or time become
 * null.
 */
package com.garmin.explore.contentprovider.collection

import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.display.symbolToLabel
import app.gpx.GpxRte
import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import app.library.entity.WaypointEntity
import com.garmin.dataformat.Epoch
import geo.GeoPacking
import java.util.concurrent.TimeUnit
import rf.Speed
import time.EpochConverter
import util.safeSlice

internal class GpxDatabaseConverter {

    companion object {
        val defaultSpeed = Speed(1.11760223525)
        val CDATA_CHAR_RANGE by lazy { "[^a-zA-Z0-9.,+-/*!='\"()\\[\\]{}!\$%@?_;: #\t\r\n]".toRegex() }

        // Wraps the whole text in a CDATA section when it holds any character outside the plain set
        private fun String?.wrapCdata(): String? {
            return when {
                this == null -> null
                CDATA_CHAR_RANGE.containsMatchIn(this) -> String.format("<![CDATA[%s]]>", this)
                else -> this
            }
        }
    }

    fun toPointModel(entity: WaypointEntity): GpxWaypoint {
        val p = entity.dataPart

        // Latitude and longitude stay null when the stored part lacks them. An unknown symbol code
        // gives null from fromCode, which leaves the waypoint without a symbol.
        return GpxWaypoint(
            latitude = p.latitude?.toString(),
            longitude = p.longitude?.toString(),
            elevation = p.elevationMeters,
            time = entity.timestamp,
            name = entity.name.wrapCdata(),
            symbol = Symbol.fromCode(p.rawSymbol)?.let {
                it.symbolToLabel()
            },
        )
    }

    fun toNamedPointsLine(data: LibraryLineDataProto.LineData.PointsPart, name: String?, color: LineColor?): GpxRte {
        // 1E25F marks an altitude that is missing or not finite
        val altitudes = data.namedPointAltitudesList
            ?.map { it?.takeUnless { alt -> alt.isNaN() || alt.isInfinite() } ?: 1E25F }
            ?: emptyList()
        val gpxColor = color?.toDisplayColor()

        return GpxRte(
            name = name.wrapCdata(),
            points = data.namedPointPositionsList?.mapIndexedNotNull { i, position ->
                position?.let {
                    // Null positions are dropped, but i is still the index in the original list,
                    // so altitude, name and icon lookups stay aligned with their own position.
                    // Indexes past the end of those lists give null.
                    val latLon = GeoPacking.unpackLatitude(it) to GeoPacking.unpackLongitude(it)

                    GpxWaypoint(
                        latitude = latLon.first.toString(),
                        longitude = latLon.second.toString(),
                        elevation = altitudes.getOrNull(i)?.takeIf { alt -> alt != 1E25F }?.toDouble(),
                        name = data.namedPointStringsList?.getOrNull(i).wrapCdata(),
                        symbol = data.namedPointIconsList?.getOrNull(i)?.let { icon ->
                            Symbol.fromCode(icon)?.let { it.symbolToLabel() }
                        },
                    )
                }
            }?.toList(),
            routeExtensions = if (gpxColor != null) {
                GpxRte.RouteExtension(rawDisplayColor = gpxColor.colorName)
            } else {
                // Without a color the route still gets a default-constructed extension, whereas
                // toTrackLine leaves trackExtensions null.
                GpxRte.RouteExtension()
            },
        )
    }

    /**
     * Splits the positions where a start flag is set and slices the same ranges from altitudes and
     * timestamps, so index i of a segment refers to one point in all three.
     */
    fun toTrackLine(data: LibraryLineDataProto.LineData.PointsPart, name: String?, color: LineColor?): GpxTrk {
        val altitudes = data.altitudesList ?: emptyList()
        val positions = data.positionsList ?: emptyList()
        // Index 0 always opens a segment, even when its flag is false or missing. A later index
        // opens one only when its flag is true. Empty positions give no starts and so no segments.
        val starts = positions.indices.filter { it == 0 || data.startFlagsList.getOrNull(it) == true }
        // Each segment runs from its start to one before the next start, or to the last position.
        // Example: five positions with a start flag at index 3 give starts [0, 3] and ranges 0..2
        // and 3..4.
        val segments = starts.mapIndexed { i, start -> start..(starts.getOrNull(i + 1) ?: positions.size) - 1 }
        val gpxColor = color?.toDisplayColor()
        val timestamps = data.timestampsList

        return GpxTrk(
            name = name.wrapCdata(),
            trackExtensions = gpxColor?.let { GpxTrk.TrackExtension(it.colorName) },
            segments = segments.map { seg ->
                toTrackSegment(
                    positions = positions.safeSlice(seg.first, seg.last),
                    altitudes = altitudes.safeSlice(seg.first, seg.last),
                    timestamps = timestamps.safeSlice(seg.first, seg.last),
                )
            }.toList(),
        )
    }

    fun toTrackSegment(positions: List<Long>, altitudes: List<Float?>, timestamps: List<Int>): GpxTrk.TrackSegment {
        return GpxTrk.TrackSegment(
            points = positions.mapIndexed { i, it ->
                val latLon = GeoPacking.unpackLatitude(it) to GeoPacking.unpackLongitude(it)

                // 1E25F counts as a missing altitude, as in toNamedPointsLine. An altitude or
                // timestamp list shorter than positions gives null for the trailing points.
                GpxWaypoint(
                    latitude = latLon.first.toString(),
                    longitude = latLon.second.toString(),
                    elevation = altitudes.getOrNull(i)?.takeIf { alt -> alt != 1E25F }?.toDouble(),
                    // -1 marks a missing timestamp
                    time = timestamps.getOrNull(i)?.takeIf { ts -> ts != -1 }
                        ?.let { EpochConverter.toDate(it.toUInt(), TimeUnit.SECONDS, Epoch.UNIX) },
                )
            }.toList(),
        )
    }
}

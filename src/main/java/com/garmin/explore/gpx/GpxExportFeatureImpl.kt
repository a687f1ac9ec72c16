/*
 * Answers content-provider file requests by turning a URI into a GPX model and writing it to a
 * file in the cache. The file is then returned as a read-only descriptor. openFile resolves the
 * URI to a CollectionItem and fills a GPX 1.1 header. It adds waypoints, routes and tracks from
 * the line store, or a single track built from a tracked device's stored locations, and serialises
 * the model. The private withItems extension decides, for each line, whether it is written as a
 * route or as a track.
 */
package com.garmin.explore.gpx

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.gpx.GpxMetadata
import app.gpx.GpxModel
import app.gpx.GpxRte
import app.gpx.GpxSerializerFactory
import app.gpx.GpxTrk
import app.gpx.GpxWaypoint
import app.library.entity.LineEntity
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.LineColor
import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import com.garmin.explore.contentprovider.collection.CollectionItem
import com.garmin.explore.contentprovider.collection.CollectionUriMatcher
import com.garmin.explore.contentprovider.collection.ContentAuthority
import com.garmin.explore.contentprovider.collection.GpxDatabaseConverter
import com.garmin.explore.contentprovider.collection.toDisplayColor
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.LineType
import java.io.File
import java.util.Date
import librarydata.LineDataStore
import okio.buffer
import okio.sink

/**
 * The GPX export of the feature module: opens the GPX file of a collection, a line, a waypoint or
 * a tracked device, named by the collection content provider's URI, written from the library into
 * the cache directory.
 */
class GpxExportFeatureImpl(
    private val context: Context,
    private val libraryData: LineDataStore,
    private val dataStore: CollectionLineStore,
    private val trackedDevices: TrackedDeviceDao,
    private val trackedDeviceLocations: ServiceProvider,
) : CollectionFileOpener {

    /**
     * Built from the app's package name, so only URIs under this app's collection authority
     * resolve to items.
     */
    private val uriMatcher = CollectionUriMatcher(ContentAuthority(context.packageName))
    private val converter = GpxDatabaseConverter()

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val item = uriMatcher.resolve(uri)
        // The last path segment names both the GPX metadata and the output file; a URI without one
        // falls back to export.gpx.
        val fileName = uri.lastPathSegment ?: "export.gpx"
        var model = GpxModel(
            version = "1.1",
            creator = context.getString(R.string.app_name),
            xmlns = "http://www.topografix.com/GPX/1/1",
            xmlnsGpxx = "http://www.garmin.com/xmlschemas/GpxExtensions/v3",
            metadata = GpxMetadata(name = fileName, time = Date()),
        )
        // Each branch returns a copy of the header model with its content filled in; an item of
        // any other kind throws IllegalArgumentException.
        model = when (item) {
            is CollectionItem.GpxCollectionItem -> {
                // Entries marked removed are dropped first. Then POINT references become waypoints
                // and every other reference type is looked up as a line; lines that getLine cannot
                // find are skipped.
                val (points, lines) = dataStore.getObjectsInCollection(item.uuid).filterNot { it.info.isRemovedFromCollection }
                    .partition { it.info.objectType == CollectionObjectReference.Type.POINT }
                model.withItems(dataStore.getWaypointsByUuids(points.map { it.taggedItem }), lines.mapNotNull { dataStore.getLine(it.taggedItem) })
            }
            is CollectionItem.GpxLinesItem -> model.withItems(emptyList(), listOfNotNull(dataStore.getLine(item.uuid)))
            is CollectionItem.GpxWtpItem -> model.withItems(dataStore.getWaypointsByUuids(listOf(item.uuid)), emptyList())
            is CollectionItem.TrackedDeviceItem -> {
                // May be null; the track is then written without a name or a colour extension.
                val device = trackedDevices.findByUnitIdSync(item.unitId)
                // Locations are sorted by creation time so the single segment runs in
                // chronological order; coordinates are written as their Double string forms.
                val points = trackedDeviceLocations.getByTrackedDeviceUnitId(item.unitId)
                    .sortedBy { it.createdTimestamp }
                    .map { GpxWaypoint(latitude = it.latitude.toString(), longitude = it.longitude.toString(), time = it.createdTimestamp) }
                // Replaces trks with exactly one track of one segment; wpts and rtes keep whatever
                // the header model holds.
                model.copy(trks = listOf(GpxTrk(
                    name = device?.name,
                    trackExtensions = device?.let { LineColor.fromIndex(it.lineColorId) }
                        ?.let { GpxTrk.TrackExtension(it.toDisplayColor().colorName) },
                    segments = listOf(GpxTrk.TrackSegment(points)),
                )))
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        // File(fileName).name keeps only the final name component, so the file always lands
        // directly in cacheDir/gpx; mkdirs runs on every call and does nothing if the directory
        // exists.
        val file = File(File(context.cacheDir, "gpx").apply { mkdirs() }, File(fileName).name)
        // use closes the buffered sink, flushing all bytes to disk before the file is reopened
        // below; an earlier export with the same name is overwritten.
        file.sink().buffer().use { GpxSerializerFactory().create().write(it, model) }
        // Always opened read-only, whatever mode the caller passed.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    /** Courses are written as routes of their named points, every other line as a track. */
    private fun GpxModel.withItems(waypoints: List<app.library.entity.WaypointEntity>, lines: List<LineEntity>): GpxModel {
        // Routes and tracks are collected separately and replace, not extend, the model's existing
        // lists.
        val routes = mutableListOf<GpxRte>()
        val tracks = mutableListOf<GpxTrk>()
        // Each line's points are loaded from libraryData by uuid, one lookup per line.
        lines.forEach { line ->
            val points = libraryData.getLineData(line.uuid).pointsPart
            // A line with no colour index is converted with a null colour.
            val color = line.colorIndex?.let { LineColor.fromIndex(it) }
            if (line.lineType == LineType.COURSE) {
                routes += converter.toNamedPointsLine(points, line.name, color)
            } else {
                tracks += converter.toTrackLine(points, line.name, color)
            }
        }
        // Waypoints, routes and tracks are all replaced at once, so the result holds only what was
        // passed in.
        return copy(wpts = waypoints.map { converter.toPointModel(it) }, rtes = routes, trks = tracks)
    }

    /** Builds the feature from the application's dependencies; GpxExportModule finds it by name. */
    class Factory : CollectionFileOpener.Factory {
        /**
         * A new component is built on every call, and the opener it creates is returned.
         */
        override fun create(dependencies: CollectionFileOpener.Dependencies): CollectionFileOpener =
            GpxExportComponent.builder().setCollectionComponent(dependencies).build().createCollection()
    }
}

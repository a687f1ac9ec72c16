/*
 * Turns synced line data from a handheld into local tracking records. toTrackingEvents builds one
 * read request for the tracking-event part of each digest entry. The lines that come back go to
 * insertOrUpdateLines. It first upserts tracked devices and handheld-to-device mappings from each
 * line's summary rows. It then flattens every line's points into location models and inserts them
 * in one batch.
 */
package com.garmin.assettracking.sync

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetType
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.LinePart
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncDigest
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine
import app.device.UnitId
import model.parseUuid
import sync.request.SyncLineReadRequest
import app.tracking.HandheldTrackedDeviceDao
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceLocationDaoModel

class AssetTrackingSyncAdapter(
    private val trackedDeviceLocationDao: ServiceProvider,
    private val handheldTrackedDeviceDao: HandheldTrackedDeviceDao,
    private val trackedDeviceDao: TrackedDeviceDao
) {

    data class LineWithPointOffset(
        val line: SyncLine,
        val pointOffset: UInt,
    )

    /**
     * Builds one location per row id, reading index i of the device ESN, point and day columns. It
     * returns null when the body or columns are absent. The return inside the lambda exits the
     * whole function, so one row without an ESN discards every location of the line: 3 row ids
     * with 2 ESNs yield null.
     */
    fun SyncLine.toTrackedDeviceLocations(): List<TrackedDeviceLocationDaoModel>? {
        val linesBody = body ?: return null
        val trackingEvent = linesBody.columns ?: return null

        return trackingEvent.rowIds!!.indices.map { i ->
            val handHeldDeviceId = linesBody.rows?.deviceEsns?.getOrNull(i) ?: return null
            // Points and days are indexed directly, so both must be at least as long as rowIds or
            // this throws.
            val trackingEventPoint = trackingEvent.points[i]
            // The created and server timestamps both take the same days value.
            TrackedDeviceLocationDaoModel(
                trackedDeviceUnitId = handHeldDeviceId,
                createdTimestamp = trackingEvent.days[i],
                serverTimestamp = trackingEvent.days[i],
                longitude = trackingEventPoint.longitude,
                latitude = trackingEventPoint.latitude
            )
        }
    }

    private fun List<LineWithPointOffset>.flattenLocations(): List<TrackedDeviceLocationDaoModel> {
        // A line whose conversion gives null adds nothing, and the other lines are still kept.
        return mapNotNull { it.line.toTrackedDeviceLocations() }.flatten()
    }


    suspend fun insertOrUpdateLines(handheldUnitId: UnitId, trackingEventsWithOffset: List<LineWithPointOffset>) {
        // Summary rows are processed line by line, and all device upserts finish before any
        // location is inserted.
        trackingEventsWithOffset.map { it.line.body?.rows }.mapNotNull { it }.forEach { trackedDevice ->
                // Update HandheldTrackedDevice mapping tables
                upsertHandheldTrackedDeviceFromSummary(handheldUnitId, trackedDevice)
            }

        val trackingEvents = trackingEventsWithOffset.flattenLocations()
        // All locations from every line go to the DAO in a single insert call.
        trackedDeviceLocationDao.insert(trackingEvents.toTypedArray())
    }

    fun toTrackingEvents(digest: SyncDigest): List<SyncLineReadRequest> {
        if (digest.entries.isEmpty()) {
            return emptyList()
        }

        // Each digest entry becomes its own request, and each request asks only for the
        // TRACKING_EVENT part.
        return digest.entries.map { entry ->
            SyncLineReadRequest(
                uuid = parseUuid(entry.uuid),
                parts = setOf(LinePart.TRACKING_EVENT)
            )
        }
    }

    private suspend fun upsertHandheldTrackedDeviceFromSummary(handheldUnitId: UnitId, rows: SyncLine.SyncLineBody.SummaryRows) {
            // Drops waypoints and rows with ESN zero, the value the parser gives when a row has no
            // ESN.
            val summaryObjects = rows.parseSummaryObjects()
                .filter { it.assetType != AssetType.ASSET_TYPE_WAYPOINT && it.deviceEsn != UnitId(0u) }

            // Latest summary object per device
            val handheldTrackedDevices = summaryObjects
                .groupBy { it.deviceEsn }
                .mapValues { entry -> entry.value.maxByOrNull { it.timestamp } }

            // Update main TrackedDevice list table
            val deviceMapEntries = handheldTrackedDevices.filterNot { it.key == handheldUnitId }
            // The handheld's own ESN is left out of the device list, but it stays in
            // handheldTrackedDevices, so its mapping row is still upserted below.
            val existingTrackedDevices = trackedDeviceDao.findForUnitIds(deviceMapEntries.keys.toList())
            val updatedTrackedDevices = existingTrackedDevices.map {
                val deviceEntry = deviceMapEntries[it.unitId]
                if (deviceEntry != null) {
                    // Name and color come from the latest summary for that ESN. toInt turns color
                    // values above Int.MAX_VALUE into negative numbers.
                    it.copy(name = deviceEntry.assetName, lineColorId = deviceEntry.color.toInt())
                } else {
                    it
                }
            }
            // Create any new devices
            val newTrackedDevices =
                (deviceMapEntries.keys - updatedTrackedDevices.map { it.unitId }.toSet()).mapNotNull { unitId ->
                    deviceMapEntries[unitId]?.let { entry ->
                        TrackedDevice(unitId = unitId, name = entry.assetName, lineColorId = entry.color.toInt())
                    }
                }
            (updatedTrackedDevices + newTrackedDevices).apply {
                // New devices are the ESNs in the map that findForUnitIds did not return. For
                // summaries of ESNs 7 and 9 with only 7 stored, 7 is updated and 9 is created, and
                // both go in one upsertAll.
                trackedDeviceDao.upsertAll(this)
            }

            // Update HandheldTrackedDevice mapping table
            handheldTrackedDevices
                .mapNotNull { it.value?.toHandheldTrackedDevice(handheldUnitId) }
                .apply { handheldTrackedDeviceDao.upsert(this) }
    }
}

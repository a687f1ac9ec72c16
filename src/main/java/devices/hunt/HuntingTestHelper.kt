/*
 * Seeds test data for tracked devices and clears it again. seedTestData registers unit ids 1 and 2
 * in the shared pendingDevices list and upserts one TrackedDevice row per pending id. It then
 * inserts a spiral of location rows around the last known location, or around the fixed default
 * when there is none. clearTrackedDevices deletes only the device rows for those ids, not the
 * location rows.
 */
package devices.hunt

import android.location.Location
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdHashBucket
import geomath.GeoPoint2d
import geomath.toLocation
import java.util.Date
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import location.ExploreLocationManager
import app.tracking.TrackedDevice
import app.tracking.TrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceLocationDaoModel

class HuntingTestHelper(private val trackedDeviceDao: TrackedDeviceDao,
                        private val trackedDeviceLocationDao: ServiceProvider,
                        private val locationManager: ExploreLocationManager) {

    companion object {
        /**
         * This list lives in the companion, so every instance seeds into and clears from the same
         * list. Nothing removes entries, and seedTestData adds units 1 and 2 only when missing.
         */
        private val pendingDevices = mutableListOf<UnitId>()

        // Boulder, CO
        private val defaultLocation = GeoPoint2d(40.015, -105.2705).toLocation()
    }

    suspend fun clearTrackedDevices() {
        // Passes the whole shared list, which is empty until seedTestData first runs.
        trackedDeviceDao.deleteByUnitIds(pendingDevices)
    }

    private fun createAndInsertTrackedDevice(
            id: Long = 0L,
            unitId: UnitId = UnitId(0u),
            parentUnitId: UnitId? = null,
            batteryLevel: Int = 74,
            signalStrength: Int = 4,
            accuracy: Int = 4,
            fixQuality: Int = 4,
            name: String = "Test",
            hashBucket: Int = 1,
            state: AssetState? = null
    ): TrackedDevice {
        val trackedDeviceEntity = createTrackedDeviceEntity(id,
                unitId,
                parentUnitId,
                batteryLevel,
                signalStrength,
                accuracy,
                fixQuality,
                name,
                hashBucket,
                state)

        // runBlocking holds the calling thread until this one-row upsert returns, so the devices
        // are written one after another.
        runBlocking { trackedDeviceDao.upsertAll(listOf(trackedDeviceEntity)) }

        return trackedDeviceEntity
    }

    private suspend fun insertTrackedDeviceLocations(unitIds: List<UnitId>, centerPoint: Location) {
        val locations = createLocationEntities(unitIds, centerPoint).toTypedArray()
        trackedDeviceLocationDao.insertAll(locations)
    }

    private fun createTrackedDeviceEntities(unitIds: List<UnitId>) : List<TrackedDevice> {
        // The hash bucket comes from the unit id; every other field keeps its default.
        return unitIds.map { unitId ->
            createAndInsertTrackedDevice(unitId = unitId, hashBucket = unitId.unitIdHashBucket())
        }
    }

    private fun createTrackedDeviceEntity(
            id: Long,
            unitId: UnitId,
            parentUnitId: UnitId?,
            batteryLevel: Int,
            signalStrength: Int,
            accuracy: Int,
            fixQuality: Int,
            name: String,
            hashBucket: Int,
            state: AssetState?
    ): TrackedDevice {
        return TrackedDevice(
                id,
                unitId,
                parentUnitId,
                batteryLevel,
                signalStrength,
                accuracy,
                fixQuality,
                name,
                hashBucket,
                state
        )
    }

    private fun createLocationEntities(unitIds: List<UnitId>, centerPoint: Location): List<TrackedDeviceLocationDaoModel> {
        "Starting location: $centerPoint"
        // With 100 points and two units this yields 200 rows, point by point, each with id 0 and
        // both dates set to now.
        return generateCirclePoints(centerPoint.longitude, centerPoint.latitude, 100, 1.0).flatMap {point ->
            unitIds.map { unitId ->
                TrackedDeviceLocationDaoModel(0L, unitId, Date(), Date(), point.lngDegrees, point.latDegrees)
            }
        }
    }

    /**
     * Each point is the previous one moved by a step that turns a quarter turn and grows linearly,
     * in degrees added straight to longitude and latitude; points of 0 or less gives an empty
     * list.
     */
    fun generateCirclePoints(startLon: Double, startLat: Double, points: Int, radius: Double): List<GeoPoint2d> {
        var curX = startLon // Spiral outward from the start point
        var curY = startLat
        return (1..points).map { i ->
            val radians = PI * i / 2
            val distance = i * radius / 100 // Calculate distance for spiral effect
            curX += cos(radians) * distance // Apply distance along the angle
            curY += sin(radians) * distance
            // Latitude comes first, as defaultLocation shows.
            GeoPoint2d(curY, curX)
        }
    }

    suspend fun seedTestData() {
        val location = locationManager.getLastKnownLocation() ?: defaultLocation

        // The check keeps the list at two entries, but each call still writes both devices and a
        // new set of locations.
        listOf(UnitId.unitIdFromLong(1L), UnitId.unitIdFromLong(2L)).forEach {
            if (it !in pendingDevices) pendingDevices += it
        }

        createTrackedDeviceEntities(pendingDevices)

        // Deposit a trail of bread crumbs for the hunt to get on
        insertTrackedDeviceLocations(pendingDevices, location)
    }
}

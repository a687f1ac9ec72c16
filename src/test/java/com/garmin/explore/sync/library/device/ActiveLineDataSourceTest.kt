/*
 * Runs the active line data source against an in-memory Room database and a real line file store,
 * with one recording line and one bearing navigation line stored for the same unit. It then feeds
 * recorded points and phone locations through the source and reads the result back through
 * getLineData's points part. Positions are unpacked with GeoPacking and rounded to six decimals
 * before they are compared.
 */
package com.garmin.explore.sync.library.device

import androidx.room.Room
import app.device.UnitId
import app.model.LatLng
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.activeline.database.ActiveLineDatabaseWrapper
import com.garmin.explore.activeline.database.ActiveLineDbImpl
import com.garmin.explore.activeline.database.RoomActiveLineDatabase
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.library.datastore.CollectionLineStore
import geo.GeoPacking
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import librarydata.AndroidPlatformFileHelper
import librarydata.LineDataFileStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The data source hands on a device's active lines with the points the device reported: recorded
 * points are appended to the current recording, the phone's location to a bearing navigation line
 * as a segment of its own, and only bearing navigation lines are handed to the location observer.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveLineDataSourceTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the DAOs are called directly from the test thread
     * and from inside runBlocking.
     */
    private val roomDb = Room.inMemoryDatabaseBuilder(context, RoomActiveLineDatabase::class.java)
        .allowMainThreadQueries().build()
    private val lines = ActiveLineDatabaseWrapper(roomDb).createActiveLineDao()
    private val unitDevice = ActiveLine.ActiveLineDevice.UnitDevice(UnitId(7u))
    /**
     * Every call on this proxy throws with the method name, so the run fails at once if these
     * paths reach the collection store.
     */
    private val collectionStore = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CollectionLineStore::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as CollectionLineStore
    private val source = ActiveLineDataSource(
        lines, roomDb.realtimePointDao(), LineDataFileStore(AndroidPlatformFileHelper(context)), roomDb.settingsDao(), collectionStore
    )

    @After
    fun close() = roomDb.close()

    /**
     * Both lines use the same unit device, so points reported for unit 7 can reach either one; the
     * remaining arguments are fixed.
     */
    private fun line(type: ActiveLine.Type) =
        ActiveLineDbImpl.Factory.create(type, unitDevice, UUID.randomUUID(), Date(1_000), 0, 1, 0, null)

    /**
     * Only point, altitude and whole-second time vary between calls; the other fields are null or
     * fixed.
     */
    private fun location(latitude: Double, longitude: Double, seconds: Long, altitude: Double?) =
        LocationData(LatLng(latitude, longitude), altitude, Date(seconds * 1000), null, null, null, null, null, null, 1.5, emptyList())

    @Test
    fun handsOnActiveLinesWithTheirPoints() = runBlocking {
        val recording = line(ActiveLine.Type.CurrentRecording)
        val bearing = line(ActiveLine.Type.NavigationGoToBearing)
        lines.updateAll(listOf(recording, bearing))

        // Both lines are stored, but only the bearing line comes back from the observer.
        assertEquals(listOf(bearing.lineUuid), source.getBearingNavigationLines().blockingFirst().map { it.lineUuid })

        // The third location has its point set to null, so it is dropped: two points are stored,
        // not three.
        source.addRecordedPoints(unitDevice.unitId, listOf(location(47.5, 8.25, 100, 410.0), location(47.6, 8.5, 101, null), location(0.0, 0.0, 0, 1.0).copy(point = null)))
        val recorded = source.getLineData(recording.lineUuid).pointsPart
        // Rounding to six decimals removes any precision lost in packing, so 47.5 and 47.6 compare
        // exactly.
        assertEquals(listOf(47.5, 47.6), recorded.positionsList.map { Math.round(GeoPacking.unpackLatitude(it) * 1e6) / 1e6 })
        assertEquals(listOf(8.25, 8.5), recorded.positionsList.map { Math.round(GeoPacking.unpackLongitude(it) * 1e6) / 1e6 })
        // A null altitude is stored as 1e25f, so the second point reads back with that value.
        assertEquals(listOf(410f, 1e25f), recorded.altitudesList)
        // Timestamps are stored in seconds: Date(100 * 1000) reads back as 100.
        assertEquals(listOf(100, 101), recorded.timestampsList)

        source.addLocationToNavigationLines(unitDevice.unitId, listOf(bearing.lineUuid), location(46.0, 7.0, 200, null))
        source.addLocationToNavigationLines(unitDevice.unitId, listOf(bearing.lineUuid), location(46.1, 7.1, 201, null))
        val bearingPoints = source.getLineData(bearing.lineUuid).pointsPart
        // The second location replaces the first, so only 201 remains, with its start flag set:
        // each location added makes the bearing line a single one-point segment.
        assertEquals(listOf(201), bearingPoints.timestampsList)
        assertEquals(listOf(true), bearingPoints.startFlagsList)
    }
}

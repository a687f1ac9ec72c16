/*
 * The two tests are independent. One walks a unit through two sessions with the track-point DAO on
 * an in-memory Room database. The other writes a raw version 1 file with the framework SQLite
 * helper and reopens it through Room with LiveTrackMigrations. The DAO comes from
 * InReachTrackPointDaoFactory over the built database. The call order deletePointsForSession, then
 * addPoints, then read is what sets the current session and shows its effect.
 */
package com.garmin.explore.database.inreach.livetrack

import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.devicedefs.smart.TrackingPointInfo
import com.garmin.explore.devicedefs.smart.TrackingState
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Points are kept only for a unit's current session, a new session drops the old one's points, and
 * a version 1 database migrates to the schema the DAO reads.
 */
@RunWith(RobolectricTestRunner::class)
class RoomLiveTrackDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private val unit = UnitId(3_000_000_001u)

    /**
     * Every point shares the unit, position, altitude 410.0, data type and tracking state; only
     * the session and the time vary.
     */
    private fun point(session: UUID, millis: Long) = InReachTrackPoint.DEFAULT.createInReachTrackPoint(
        unit, 47.1, 8.2, 410.0, Date(millis), LocationData.DataType.INREACH_TRACKING, session,
        GpsFixType.THREE_D, 90.0, 1.5, TrackingState.Normal, TrackingPointInfo.PointType.NORMAL
    )

    @Test
    fun pointsFollowTheCurrentSession() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(context, RoomLiveTrackDatabase::class.java).build()
        val dao: InReachTrackPointDao = InReachTrackPointDaoFactory(database).createTrackPointDao()
        val first = UUID.randomUUID()
        val second = UUID.randomUUID()

        // Naming first here makes it the current session, so of the two points added next only the
        // first-session one is stored.
        dao.deletePointsForSession(unit, first)
        dao.addPoints(listOf(point(first, 1_000), point(second, 2_000)))
        val stored: InReachTrackPoint = dao.observeAllPoints().blockingFirst().single()
        assertEquals(unit, stored.unitId)
        assertEquals(first, stored.sessionUuid)
        // A delta of 0.0 demands the exact altitude back.
        assertEquals(410.0, stored.altitude!!, 0.0)
        assertEquals(TrackingState.Normal, stored.trackingState)

        dao.updateSyncTimestamp(unit, first, Date(5_000))
        // getSessionPoints returns the session's sync timestamp as a Date; after the update to
        // 5_000 it reads Date(5_000).
        assertEquals(Date(5_000), dao.getSessionPoints(unit, first))

        // Switching the current session to second drops first's point. No second-session point was
        // ever stored, so the list is empty and second has no timestamp.
        dao.deletePointsForSession(unit, second)
        assertEquals(emptyList<Any>(), dao.observeAllPoints().blockingFirst())
        assertNull(dao.getSessionPoints(unit, second))
        database.close()
    }

    @Test
    fun migratesFromVersionOne() = runBlocking {
        val name = "live_track_migration.db"
        // Deleting the fixed-name file first means a file left by an earlier run cannot skip the
        // version 1 creation below.
        context.deleteDatabase(name)
        // Creates the file at version 1 holding only a location_data table. writableDatabase
        // forces creation, and close() releases the file before Room opens the same name.
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) = db.execSQL("CREATE TABLE location_data (id INTEGER PRIMARY KEY)")
                // A newly created file never upgrades, so this callback does nothing.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
            }).build()
        ).apply { writableDatabase; close() }

        // Room finds version 1 and needs a migration chain up to its current version; by default a
        // missing step makes opening fail.
        val database = LiveTrackMigrations.addMigrations(Room.databaseBuilder(context, RoomLiveTrackDatabase::class.java, name)).build()
        val dao = InReachTrackPointDaoFactory(database).createTrackPointDao()
        val session = UUID.randomUUID()
        dao.deletePointsForSession(unit, session)
        dao.addPoints(listOf(point(session, 1_000)))
        val stored: InReachTrackPoint = dao.observeAllPoints().blockingFirst().single()
        // Reading the altitude back proves the migrated schema has the column the DAO writes and
        // reads.
        assertEquals(410.0, stored.altitude!!, 0.0)
        database.close()
    }
}

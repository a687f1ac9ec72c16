/*
 * The module's DAO factories are built once from a provider of DatabaseFactory over the
 * Robolectric application. A DAO from one get() writes a point, and a DAO from a second get()
 * reads it back. Passing shows both reach the same stored data rather than state held inside one
 * DAO object.
 */
package com.garmin.explore.database.inreach.livetrack

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.GpsFixType
import com.garmin.explore.devicedefs.smart.LocationData
import com.garmin.explore.devicedefs.smart.TrackingPointInfo
import com.garmin.explore.devicedefs.smart.TrackingState
import database.DatabaseFactory
import java.util.Date
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The track-point DAO the module's factories build over DatabaseFactory keeps a session's point in
 * the live-track database file, where a DAO of another get() reads it.
 */
@RunWith(RobolectricTestRunner::class)
class LiveTrackModuleTest {

    @Test
    fun pointStoredThroughTheModulesDaoIsReadByTheNextOne() = runBlocking {
        val daoFactories = LiveTrackDatabaseFactory.create(Provider { DatabaseFactory(RuntimeEnvironment.getApplication()) })
        val dao = LiveTrackRepositoryFactory.create(daoFactories).get()
        val unit = UnitId(3_000_000_001u)
        val session = UUID.randomUUID()

        // As RoomLiveTrackDatabaseTest shows, only points of the session named in the last
        // deletePointsForSession call are kept. This call must therefore come before addPoints, or
        // the point would be dropped.
        dao.deletePointsForSession(unit, session)
        dao.addPoints(listOf(InReachTrackPoint.DEFAULT.createInReachTrackPoint(
            unit, 47.1, 8.2, 410.0, Date(1_000), LocationData.DataType.INREACH_TRACKING, session,
            GpsFixType.THREE_D, 90.0, 1.5, TrackingState.Normal, TrackingPointInfo.PointType.NORMAL
        )))

        // A fresh get() yields a separate DAO; single() also requires that this one point is all
        // the store holds.
        val stored = LiveTrackRepositoryFactory.create(daoFactories).get().observeAllPoints().blockingFirst().single()
        assertEquals(session, stored.sessionUuid)
        assertEquals(Date(1_000), stored.timestamp)
    }
}

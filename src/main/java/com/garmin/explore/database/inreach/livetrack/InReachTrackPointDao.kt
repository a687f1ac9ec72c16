package com.garmin.explore.database.inreach.livetrack

import app.device.UnitId

import java.util.Date
import java.util.UUID

import io.reactivex.Observable

/**
 * The inReach track points and their sessions; its suspend members return once the database is done.
 */
interface InReachTrackPointDao {
    suspend fun addPoints(points: List<InReachTrackPoint>)

    suspend fun deletePointsForSession(unitId: UnitId, sessionUuid: UUID?)

    suspend fun deletePointsForUnit(unitId: UnitId)

    suspend fun findSession(unitId: UnitId)

    suspend fun getSessionPoints(unitId: UnitId, sessionUuid: UUID): Date?

    fun observeAllPoints(): Observable<List<DbInReachTrackPointEntity>>

    suspend fun updateSyncTimestamp(unitId: UnitId, sessionUuid: UUID, timestamp: Date)
}

/*
 * Stores and reads inReach track points and per-unit tracking sessions by delegating to a RoomDao,
 * whose default methods add rules on top of its plain queries. Points and sync timestamps are
 * written only when their session UUID matches the unit's current session, so data from any other
 * session is logged and dropped. Moving a unit to a new session resets that session's lastSync to
 * null, and the unit-wide delete paths clear points and may also drop the session row.
 */
package com.garmin.explore.database.inreach.livetrack

import app.device.UnitId
import java.util.Date
import java.util.UUID
import io.reactivex.Observable
import logging.Logger2

class InReachTrackPointDaoImpl(private val roomDao: RoomDao) : InReachTrackPointDao {
    interface RoomDao {
        /**
         * Sets the current sessionUuid for a unit
         */
        suspend fun setCurrentSession(unitId: UnitId, sessionUuid: UUID)

        suspend fun getCurrentSessionUuid(unitId: UnitId): UUID?

        suspend fun addPointIfCurrentSession(
            unitId: UnitId,
            sessionUuid: UUID,
            points: List<DbInReachTrackPointEntity>
        ) {
            // A unit with no current session returns null here, which never equals a real UUID, so
            // its points are logged and dropped until setCurrentSession runs.
            val currentSessionUuid = getCurrentSessionUuid(unitId)
            if (currentSessionUuid != sessionUuid) {
                Logger2.log("Tried to add points for %s but %s was the current session", sessionUuid, currentSessionUuid)
                return
            }

            addPoints(points)
        }

        /**
         * When the unit's session [sessionUuid] was last synced, or null
         */
        suspend fun getPointsForSession(unitId: UnitId, sessionUuid: UUID): Date?
        suspend fun addPoints(points: List<DbInReachTrackPointEntity>)
        suspend fun upsertSession(session: DbInReachTrackingSession)

        /**
         * The lastSync refers to when -we-  last synced this sessionUuid
         */
        suspend fun updateSyncTimestamp(unitId: UnitId, sessionUuid: UUID, lastSync: Date) {
            val currentSessionUuid = getCurrentSessionUuid(unitId)
            if (currentSessionUuid != sessionUuid) {
                Logger2.log("Tried to update sync timestamp for %s but %s was the current session", sessionUuid, currentSessionUuid)
                return
            }

            // The upsert writes the unit, session and lastSync as a single
            // DbInReachTrackingSession row.
            upsertSession(DbInReachTrackingSession(unitId, sessionUuid, lastSync))
        }

        suspend fun clearPointsForUnit(unitId: UnitId)
        suspend fun deleteSessionForUnit(unitId: UnitId)
        fun observeTrackPoints(): Observable<List<DbInReachTrackPointEntity>>

        suspend fun deletePointsForUnit(unitId: UnitId) {
            // Points are cleared before the session row, and both happen for the unit as a whole.
            clearPointsForUnit(unitId)
            deleteSessionForUnit(unitId)
        }

        suspend fun deletePointsForSession(unitId: UnitId, sessionUuid: UUID?) {
            // A null session wipes the unit's points and session instead of switching sessions.
            if (sessionUuid == null) {
                clearPointsForUnit(unitId)
                deleteSessionForUnit(unitId)
                return
            }

            val currentSession = getCurrentSessionUuid(unitId)
            // Keeping the same session leaves both its points and its lastSync as they are.
            if (currentSession == sessionUuid) {
                // Already the current session, nothing to do
                return
            }

            // Update the current session UUID
            // and also reset the last synced date so that we don't sync from old session
            setCurrentSession(unitId, sessionUuid)
            // Points from the previous session are not cleared here; only the current-session
            // pointer and a null lastSync are written.
            upsertSession(DbInReachTrackingSession(unitId, sessionUuid, null))
        }
    }

    override suspend fun getSessionPoints(
        unitId: UnitId,
        sessionUuid: UUID
    ): Date? = roomDao.getPointsForSession(unitId, sessionUuid)

    override suspend fun updateSyncTimestamp(unitId: UnitId, sessionUuid: UUID, lastSync: Date) {
        roomDao.updateSyncTimestamp(unitId, sessionUuid, lastSync)
    }

    /**
     * This delegates to RoomDao.deletePointsForUnit, so it clears the unit's points and deletes
     * its session row, returning Unit.
     */
    override suspend fun findSession(unitId: UnitId) = roomDao.deletePointsForUnit(unitId)
    override suspend fun deletePointsForSession(unitId: UnitId, sessionUuid: UUID?) {
        roomDao.deletePointsForSession(unitId, sessionUuid)
    }

    override fun observeAllPoints() = roomDao.observeTrackPoints()

    override suspend fun addPoints(points: List<InReachTrackPoint>) {
        // Points for (A,s1), (A,s1) and (A,s2) become two calls, with two and one entities, so
        // each group is checked against the current session on its own.
        points.groupBy({ (it.unitId to it.sessionUuid) }, { it.toInReachTrackPointEntity() })
            .forEach { (unitSessionKey, pointList) ->
                roomDao.addPointIfCurrentSession(
                    unitSessionKey.first,
                    unitSessionKey.second,
                    pointList
                )
            }
    }

    /**
     * Unlike RoomDao.deletePointsForUnit, this clears points only and leaves the unit's session
     * row in place.
     */
    override suspend fun deletePointsForUnit(unitId: UnitId) = roomDao.clearPointsForUnit(unitId)
}

/*
 * Wraps Room's generated track-point DAO in an InReachTrackPointDaoImpl, creating a new wrapper on
 * each call.
 */
package com.garmin.explore.database.inreach.livetrack

class InReachTrackPointDaoFactory(
    private val roomDb: RoomLiveTrackDatabase
) {
    fun createTrackPointDao(): InReachTrackPointDao =
        InReachTrackPointDaoImpl(roomDb.trackPointDao())
}

/*
 * Provider functions: one gets the live-track database from a DatabaseFactory, and the other asks
 * the DAO factory for a track-point DAO.
 */
package com.garmin.explore.database.inreach.livetrack

import database.DatabaseFactory

object LiveTrackModule {

    @JvmStatic
    fun createDatabase(databaseFactory: DatabaseFactory) =
        databaseFactory.createLiveTrackRepository()

    @JvmStatic
    fun provideTrackPointDao(
        database: InReachTrackPointDaoFactory
    ): InReachTrackPointDao =
        database.createTrackPointDao()
}

package com.garmin.explore.database.inreach.livetrack

import database.DatabaseFactory

object LiveTrackModule {

    fun createDatabase(databaseFactory: DatabaseFactory) =
        databaseFactory.createLiveTrackRepository()

    /**
     * Each call creates a new DAO from the given factory.
     */
    fun provideTrackPointDao(
        database: InReachTrackPointDaoFactory
    ): InReachTrackPointDao =
        database.createTrackPointDao()
}

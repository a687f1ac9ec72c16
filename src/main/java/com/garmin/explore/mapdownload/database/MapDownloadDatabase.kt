/*
 * Room database exposing two DAOs; getDownloadDao returns the MapTypeDisplayNameDao, and
 * getMapDownloadDao returns the package and download-item DAO.
 */
package com.garmin.explore.mapdownload.database

import androidx.room.RoomDatabase
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import com.garmin.explore.mapdownload.database.dao.MapTypeDisplayNameDao

abstract class MapDownloadDatabase : RoomDatabase() {
    abstract fun getDownloadDao(): MapTypeDisplayNameDao
    abstract fun getMapDownloadDao(): MapDownloadDao
}

/*
 * Stores MapDownloadStatus in the database as a number, handing EnumNumConverter every enum
 * constant and the dbIntValue mapping.
 */
package com.garmin.explore.mapdownload.database

import com.garmin.explore.database.common.EnumNumConverter
import mapping.dbIntValue

class MapDownloadStatusConverter :
    EnumNumConverter<MapDownloadStatus>(
        enumValues(),
        MapDownloadStatus::dbIntValue
    )

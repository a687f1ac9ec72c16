/*
 * Holds one package row together with the download item rows the DAO returned for it.
 */
package com.garmin.explore.mapdownload.database.dao

import map.download.model.MapDownloadEntity
import map.download.model.MapPackageEntity

class MapDownloadFilterState {
    var filter: MapPackageEntity? = null
    var packages: List<MapDownloadEntity> = emptyList()
}

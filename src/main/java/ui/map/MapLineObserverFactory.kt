/*
 * Captures the shared line-drawing collaborators once so that MapLineObserver instances can be
 * made per map with only a location source supplied. The constructor is internal, which limits
 * construction to this module. createObserver passes everything straight through and keeps no
 * state of its own.
 */
package ui.map

import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.LocationSource
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapStyleProvider

import librarydata.LineDataStore

import ui.collection.CollectionDbToUiConverter
import ui.collection.library.LinePointDerivedDataCache

class MapLineObserverFactory internal constructor(
    private val mapLines: MapLines,
    private val mapLineController: MapLineController,
    private val mapAnnotationController: MapAnnotationController,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val lineDataStore: LineDataStore,
    private val lineIdGenerator: AnnotationIdRegistry,
    private val annotationIdGenerator: MapIdAllocator,
    private val mapEnginePreferences: MapDataSource,
    private val linePointDerivedDataManager: LinePointDerivedDataCache,
    private val mapLineStyleManager: MapStyleProvider,
) {

    /**
     * The caller's location source goes between the derived-data cache and the style provider, so
     * this positional order has to follow the observer's constructor.
     */
    fun createObserver(
        mapInstanceMbr: LocationSource,
    ) = MapLineObserver(
        mapLines,
        mapLineController,
        mapAnnotationController,
        collectionDbToUiConverter,
        lineDataStore,
        lineIdGenerator,
        annotationIdGenerator,
        mapEnginePreferences,
        linePointDerivedDataManager,
        mapInstanceMbr,
        mapLineStyleManager,
    )
}

package ui.map

import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapIdAllocator
import com.garmin.mapengine.MapInstanceMbr
import com.garmin.mapengine.MapLineController
import com.garmin.mapengine.MapLineIdGenerator
import com.garmin.mapengine.MapLineStyleManager

import librarydata.LineDataStore

import ui.collection.CollectionDbToUiConverter
import ui.collection.library.LinePointDerivedDataManager

/**
 * Holds the shared map engine and library dependencies. Only the MapInstanceMbr differs between
 * the observers it creates.
 */
class MapLineObserverFactory(
    private val mapLines: MapLines,
    private val mapLineController: MapLineController,
    private val mapAnnotationController: MapAnnotationController,
    private val collectionDbToUiConverter: CollectionDbToUiConverter,
    private val lineDataStore: LineDataStore,
    private val lineIdGenerator: MapLineIdGenerator,
    private val annotationIdGenerator: MapIdAllocator,
    private val mapEnginePreferences: MapDataSource,
    private val linePointDerivedDataManager: LinePointDerivedDataManager,
    private val mapLineStyleManager: MapLineStyleManager,
) {

    /**
     * Each call returns a new observer. Arguments are positional, so their order must follow
     * MapLineObserver's constructor, with mapInstanceMbr second to last.
     */
    fun createObserver(
        mapInstanceMbr: MapInstanceMbr,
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

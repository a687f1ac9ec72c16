package ui.map

import app.library.entity.CoordinateSystemDao
import com.garmin.mapengine.MapDataRegion
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapRegulatoryRegime
import geomath.GeoCoordinateSystem
import io.reactivex.Observable
import java.util.Optional
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The China map mode: the stored setting ([ChinaMapModePreferences]), offered and in force while
 * the loaded maps hold China data (the engine's map data region CHINA or MIXED). The map's
 * regulatory regime follows the mode, and its coordinate system is the engine's.
 * [coordinateSystemDao] is handed in by the factory; nothing here reads it.
 */
class ChinaMapModeSettingsRepository(
    private val preferences: ChinaMapModePreferences,
    @Suppress("unused") private val coordinateSystemDao: CoordinateSystemDao,
    private val mapEngine: MapEngine
) : MapDataSource {

    /** The stored mode while China maps are loaded, else empty (no China map mode to offer). */
    fun observeChinaMapModeOptional(): Observable<Optional<Boolean>> =
        Observable.combineLatest(
            preferences.observeChinaMapMode(),
            mapEngine.currentMapDataRegionStream
        ) { enabled, region ->
            if (region.map { it == MapDataRegion.CHINA || it == MapDataRegion.MIXED }.orElse(false)) {
                ChinaMapModeOptionalMapper(enabled)
            } else {
                Optional.empty()
            }
        }.distinctUntilChanged()

    /** Whether the China map mode is on: stored on, with China maps loaded. */
    fun observeChinaMapMode(): Observable<Boolean> =
        observeChinaMapModeOptional().map { it.orElse(false) }.distinctUntilChanged()

    override val primaryFlow: Observable<MapRegulatoryRegime>
        get() = observeChinaMapMode().map(ChinaMapModeRegimeMapper)

    override val secondaryFlow: Observable<GeoCoordinateSystem>
        get() = mapEngine.mapCoordinateSystemStream

    override suspend fun awaitPrimary(): GeoCoordinateSystem = secondaryFlow.awaitFirst()

    override suspend fun awaitSecondary(): MapRegulatoryRegime = primaryFlow.awaitFirst()
}

/*
 * Builds the state of a saved line's detail screen by joining a live line record with its stats,
 * line data, collection membership, navigation-device availability, install state and map
 * snapshots, and writing each result into uiState. Nothing is loaded until loadLineDetails is
 * called; before that, collectors see the default LineDetailsUiState. Opacity, the navigate and
 * export flags, and one-shot click actions travel on their own flows beside the main state.
 * getLineMbr derives map bounds from the current state.
 */
package ui.compose.saved.line

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.chart.ElevationChartBuilder

import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.CameraUtils

import geomath.boundingRect
import geomath.isValid
import geomath.isValidRect

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.Optional
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxSingle

import librarydata.LineDataStore

import location.ExploreLocationManager

import ui.collection.library.LineStatsManager
import ui.compose.util.SavedTabHelper
import ui.gpx.GpxFeature
import ui.navigationv2.util.NavigationCapableDevicesHelper

import util.SingleUseValue

internal class LineDetailsViewModel(
    private val collectionDao: CollectionLineStore,
    private val lineStatsManager: LineStatsManager,
    private val lineDataStore: LineDataStore,
    private val savedTabHelper: SavedTabHelper,
    private val navigationCapableDevicesHelper: NavigationCapableDevicesHelper,
    private val chartDataManager: ElevationChartBuilder,
    private val exploreLocationManager: ExploreLocationManager,
) : ViewModel() {

    /**
     * Holds the default LineDetailsUiState until the first combined emission from loadLineDetails
     * replaces it.
     */
    private val uiState = MutableStateFlow(LineDetailsUiState())
    val mutableUiState: StateFlow<LineDetailsUiState> = uiState.asStateFlow()

    // Falls back to a small area around the current (or default) position when the line has no valid bounds.
    fun getLineMbr() = uiState.map { uiState ->
        if (uiState.mbr.isValidRect()) {
            uiState.mbr
        } else {
            (exploreLocationManager.getLastKnownGeoPoint().takeIf { it.isValid() }
                ?: CameraUtils.getDefaultCenter()).boundingRect(0.001)
        }
    }

    /**
     * Starts at 0.59 and changes only through setOpacity.
     */
    private val opacity = MutableStateFlow(0.59f)
    val opacityF: Flow<Float> = opacity

    private val canNavigate = MutableStateFlow<Boolean>(false)
    val canNavigateF: Flow<Boolean> = canNavigate

    private val canExport = MutableStateFlow<Boolean>(false)
    val canExportF: Flow<Boolean> = canExport

    /**
     * Each action is wrapped in a new SingleUseValue, and the initial null is filtered out so
     * collectors receive only real actions.
     */
    private val clickEventState = MutableStateFlow<SingleUseValue<LineDetailsAction>?>(null)
    val clickEvents: Flow<SingleUseValue<LineDetailsAction>> = clickEventState.filterNotNull()

    /**
     * Feeds the canExport argument of the combined line state, not the canExport flow.
     */
    private val isInstalled = MutableStateFlow(false)

    fun action(click: LineDetailsAction) {
        clickEventState.value = SingleUseValue(click)
    }

    /**
     * Each call starts another collector in viewModelScope that keeps writing uiState until the
     * ViewModel is cleared.
     */
    fun loadLineDetails(lineUuid: UUID) {
        viewModelScope.launch(Dispatchers.IO) {
            // publish shares one subscription to the observed line among the three sources built
            // from it. combineLatest emits only after all seven sources have emitted at least
            // once, and then again on every later emission from any of them. switchMap drops a
            // pending stats or line-data request when a newer line arrives. If the stats map has
            // no entry for lineUuid, the Optional is empty and orElse passes null stats onward.
            collectionDao.observeLine(lineUuid)
                .publish { lineFlowable ->
                    Flowable.combineLatest(
                        lineFlowable,
                        lineFlowable.switchMap { line ->
                            rxSingle { lineStatsManager.getLineStats(listOf(line)) }
                                .toFlowable()
                                .map { Optional.ofNullable(it[lineUuid]) }
                        },
                        lineFlowable.switchMap { line ->
                            rxSingle { lineDataStore.getLineData(line.uuid) }.toFlowable()
                        },
                        collectionDao.getCollectionOverviewWithMetadataForObject(lineUuid).asFlowable(),
                        navigationCapableDevicesHelper.compatibleDevicesListStream
                            .toFlowable(BackpressureStrategy.BUFFER)
                            .map { it.isNotEmpty() },
                        isInstalled.asFlowable(),
                        savedTabHelper.getMapSnapshotsFlow().asFlowable(),
                    ) { lineEntity, stats, lineData, collectionList, canNavigate, canExport, snapshots ->
                        with(savedTabHelper) { lineEntity.toLineDetailsState(
                            stats.orElse(null),
                            lineData,
                            collectionList,
                            canNavigate,
                            canExport,
                            snapshots,
                            chartDataManager,
                        ) }
                    }
                }
                .asFlow()
                .flowOn(Dispatchers.IO)
                .collect { uiState.value = it }
        }
    }

    fun setOpacity(opacity: Float) {
        this.opacity.value = opacity
    }

    fun setCanNavigate(canNavigate: Boolean) {
        if (this.canNavigate.value != canNavigate) {
            this.canNavigate.value = canNavigate
        }
    }

    fun setCanExport(canExport: Boolean) {
        if (this.canExport.value != canExport) {
            this.canExport.value = canExport
        }
    }

    /**
     * Only INSTALLED gives true; any other presence sets false.
     */
    fun setInstalled(presence: GpxFeature.Presence) {
        isInstalled.value = presence == GpxFeature.Presence.INSTALLED
    }
}

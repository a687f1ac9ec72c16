/*
 * Holds the state behind an activity summary screen. loadActivitySummary watches one stored line
 * by UUID and pairs each emission with its stats and cached derived point data. SavedTabHelper
 * turns each result into an ActivitySummaryUiState, which is written to summaryState; activityMbr
 * and startEndPoints are mapped views of that state. Zoom, full-screen and map visibility are
 * separate flows set by the UI, and chart clicks are wrapped in SingleUseValue before being
 * exposed.
 */
package ui.compose.saved.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.ElevationChartBuilder
import com.garmin.explore.library.datastore.CollectionLineStore
import geomath.GeoRect2
import io.reactivex.Flowable
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.rxSingle
import ui.collection.library.LineStatsManager
import ui.collection.library.LinePointDerivedDataCache
import ui.compose.util.SavedTabHelper
import util.SingleUseValue

class ActivitySummaryViewModel(
    private val collectionDao: CollectionLineStore,
    private val lineStatsManager: LineStatsManager,
    private val linePointDerivedDataManager: LinePointDerivedDataCache,
    private val savedTabHelper: SavedTabHelper,
    private val chartDataManager: ElevationChartBuilder,
) : ViewModel() {

    /**
     * Holds a default ActivitySummaryUiState until loadActivitySummary produces its first result.
     */
    private val summaryState = MutableStateFlow(ActivitySummaryUiState())
    val summary = summaryState.asStateFlow()

    val activityMbr: Flow<GeoRect2?>
        get() = summaryState.map { it.mbr }

    val startEndPoints
        get() = summaryState.map { it.startAndEndPoints }

    private val zoomLevel = MutableStateFlow(0.59f) // 59%
    fun getZoomLevel(): Flow<Float> = zoomLevel

    private val isFullScreen = MutableStateFlow(false)
    fun getFullScreen(): Flow<Boolean> = isFullScreen

    private val isMapVisible = MutableStateFlow(false)
    fun getMapVisible(): Flow<Boolean> = isMapVisible

    /**
     * Null until the first onClick, and clicks filters that initial null out so collectors only
     * receive actions.
     */
    private val clickEvent = MutableStateFlow<SingleUseValue<ChartDetailsAction>?>(null)
    val clicks = clickEvent.filterNotNull()

    /** The summary header's click. The header (ActivitySummaryHeader) never calls it, so no action follows from the code. */
    fun handleClick() = Unit

    fun onClick(click: ChartDetailsAction) {
        clickEvent.value = SingleUseValue(click)
    }

    // Combines the activity, its stats and its derived point data into the summary state.
    fun loadActivitySummary(activityUuid: UUID) {
        // Runs in viewModelScope, so collection ends when the view model is cleared; each call
        // starts another collector writing to the same state.
        viewModelScope.launch {
            // publish shares one subscription to observeLine among the branches below, so the line
            // is observed once rather than once per branch.
            collectionDao.observeLine(activityUuid)
                .publish { activityFlowable ->
                    val actualActivityStats = activityFlowable.switchMap { activityEntity ->
                        rxSingle { lineStatsManager.getLineStats(listOf(activityEntity)) }
                            .toFlowable()
                            .map { Optional.ofNullable(it[activityUuid]) }
                    }
                    // The lookup key includes the points edit date, so edited points are looked up
                    // under a new key.
                    val linePointsData = activityFlowable.map {
                        Optional.ofNullable(linePointDerivedDataManager.getDerivedData(
                            it.uuid,
                            it.pointsPartHistory.editDate
                        ))
                    }

                    // Emits nothing until all three sources have emitted once, then emits again on
                    // any change.
                    Flowable.combineLatest(
                        activityFlowable,
                        actualActivityStats,
                        linePointsData
                    ) { activityEntity, stats, linePointsData ->
                        Triple(activityEntity, stats, linePointsData)
                    }
                }
                .asFlow()
                .map {
                    with(savedTabHelper) {
                        it.first.toChartDetailsState(
                            it.second.orElse(null),
                            it.third.orElse(null),
                            chartDataManager,
                        )
                    }
                }
                .flowOn(Dispatchers.IO)
                .collect { state ->
                    summaryState.value = state
                }
        }
    }

    fun setZoomLevel(value: Float) {
        zoomLevel.value = value
    }

    fun setFullScreen(enabled: Boolean) {
        if (isFullScreen.value != enabled) {
            isFullScreen.value = enabled
        }
    }

    fun setMapVisible(visible: Boolean) {
        if (isMapVisible.value != visible) {
            isMapVisible.value = visible
        }
    }
}

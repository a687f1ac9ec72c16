package ui.compose.saved.activities

import android.opengl.GLSurfaceView
import android.view.MotionEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.ElevationChartBuilder
import app.chart.ElevationDataSource
import app.library.entity.LineEntity
import app.settings2.UnitPreferences
import com.garmin.explore.assets.Activity
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.datastore.CollectionLineStore
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import librarydata.LineDataStore
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.LineStatsManager
import ui.collection.library.endPoint
import ui.collection.library.originPoint
import ui.collection.library.toGeomathPoints
import ui.compose.util.ChartType
import ui.compose.util.SavedTabHelper
import ui.compose.util.toActivityType
import ui.settings.units.DistanceSystem

/**
 * The charts of one activity (its elevation, pace and speed against time or distance), the chart
 * the user looks at, and what the touched or visible part of that chart is on the map.
 */
class ChartDetailsViewModel(
    private val collectionDao: CollectionLineStore,
    val lineStatsManager: LineStatsManager,
    val linePointsRepository: LinePointDerivedDataCache,
    private val savedTabHelper: SavedTabHelper,
    private val lineDataStore: LineDataStore,
    val elevationChartBuilder: ElevationChartBuilder,
    val distanceSystemProvider: UnitPreferences
) : ViewModel() {

    enum class ChartGestureType { TRANSLATE }

    val uiState = MutableStateFlow(ChartDetailsUiState())

    /** None until the activity's elevation stat names its best source. */
    val elevationSourceState = MutableStateFlow<ElevationDataSource>(ElevationDataSource.None)

    private val xAxisOptionState = MutableStateFlow<XAxisOption>(XAxisOption.Time)

    /** The map view's width and height. */
    val mapSizeFlow = MutableSharedFlow<Pair<Int, Int>>(replay = 1)

    /** The map point under the chart's highlighted value; invalid when nothing is highlighted. */
    val selectedValueFlow = MutableSharedFlow<GeoPoint2d>(replay = 1)

    /** The line's points that the chart's visible x range covers. */
    val visibleRangeFlow = MutableSharedFlow<List<GeoPoint2d>>(replay = 1)

    val visibleRangeHandler = VisibleRangeHandler()

    /** Hears the chart's highlights; an x-axis switch clears the highlight through it. */
    val chartView = ChartValueSelectedListener()

    val chartGestureListener = ChartGestureListener()

    /** Every selection counts, a repeat of the same type too. */
    private val selectedChartType = MutableSharedFlow<ChartType>(replay = 1, extraBufferCapacity = 8)

    /** The chart looked at before and the one looked at now. */
    private val chartTypePair = MutableStateFlow<Pair<ChartType, ChartType>?>(null)

    private val selectedXPosition = MutableStateFlow<Optional<ChartSelectionValue>>(Optional.empty())

    private val chartViews = mutableMapOf<ChartType, LineChart>()

    val distanceSystem: DistanceSystem
        get() = distanceSystemProvider.distanceSystem

    init {
        viewModelScope.launch {
            BestElevationMapNotNullFlow(uiState).collect(BestElevationCollector(this@ChartDetailsViewModel))
        }
        viewModelScope.launch {
            selectedChartType.collect(SelectedChartTypeCollector(this@ChartDetailsViewModel))
        }
        viewModelScope.launch {
            combine(
                visibleRangeHandler.visibleRange.filterNotNull(),
                selectedChartType,
                VisibleRangeMapFlow(uiState),
                VisibleRangeLambda(this@ChartDetailsViewModel)
            ).collect(VisibleRangeCollector(this@ChartDetailsViewModel))
        }
        viewModelScope.launch {
            combine(
                selectedXPosition,
                selectedChartType,
                SelectedValueMapFlow(uiState),
                SelectedValueLambda(this@ChartDetailsViewModel)
            ).collect(SelectedValueCollector(this@ChartDetailsViewModel))
        }
        viewModelScope.launch {
            combine(
                selectedChartType,
                VisibleRangeByChartTypeMapFlow(uiState),
                VisibleRangeByChartTypeLambda(this@ChartDetailsViewModel)
            ).collect(VisibleRangeByChartTypeCollector(this@ChartDetailsViewModel))
        }
        viewModelScope.launch {
            combine(xAxisOptionState, chartTypePair.filterNotNull(), XAxisOptionLambda())
                .collect(XAxisOptionCollector(this@ChartDetailsViewModel))
        }
    }

    fun xAxisOptionFlow(): Flow<XAxisOption> = xAxisOptionState

    /** The time or distance switch under the charts. */
    fun setXAxisOption(option: XAxisOption) {
        xAxisOptionState.value = option
    }

    /** The chart the pager shows; null until the pager reports one. */
    val currentChartType: Flow<ChartType?>
        get() = chartTypePair.map { it?.second }

    fun elevationDataSourceFlow(): Flow<ElevationDataSource> = elevationSourceState

    fun selectedPoint(): Flow<GeoPoint2d> = selectedValueFlow

    fun selectedRange(): Flow<List<GeoPoint2d>> = visibleRangeFlow

    /** Loads the activity's charts; they follow the activity, the units, the x axis and the elevation source. */
    fun load(activityUuid: UUID) {
        viewModelScope.launch {
            val details = collectionDao.observeLine(activityUuid)
                .publish { ActivityDetailsFlowBuilder(this@ChartDetailsViewModel, activityUuid).build(it) }
                .asFlow()
            DetailsMapFlow(details, this@ChartDetailsViewModel)
                .flowOn(Dispatchers.IO)
                .collect(DetailsCollector(this@ChartDetailsViewModel))
        }
    }

    fun buildDetails(
        activityEntity: LineEntity,
        stats: LinePointDerivedRecord?,
        linePointsData: LinePointDerived?,
        distanceSystem: DistanceSystem,
        activity: Activity,
        xAxisOption: XAxisOption,
        elevationDataSource: ElevationDataSource,
    ): ChartDetailsUiState {
        val activityType = activity.toActivityType()
        val lineData = lineDataStore.getLineData(activityEntity.uuid)
        val charts = with(savedTabHelper) {
            activityEntity.getPoints(
                lineData, stats, activityType, activity, elevationChartBuilder, xAxisOption, elevationDataSource
            )
        }
        return ChartDetailsUiState(
            uuid = activityEntity.uuid,
            activityType = activityType,
            mbr = linePointsData?.boundingRect?.toGeomathPoints()
                ?: GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
            chartStateList = charts,
            startPoint = stats.originPoint,
            endPoint = stats.endPoint,
            minimumChartSpacingMap = charts.associate { it.chartType to it.chartEntries.minimumSpacing() }
        )
    }

    /** The smallest step between two neighbouring x values of a chart. */
    private fun List<Entry>.minimumSpacing(): Float =
        zipWithNext { a, b -> b.x - a.x }.filter { it > 0f }.minOrNull() ?: 0f

    fun onMapViewCreated(map: GLSurfaceView) {
        viewModelScope.launch(block = MapLayoutChanges(map, this))
    }

    /** A drawn chart, kept to read its visible range. */
    fun initializeChartView(chart: Pair<ChartType, LineChart>) {
        chartViews[chart.first] = chart.second
    }

    /** The pager shows [selectedChart]. */
    fun updateSelectedChart(selectedChart: ChartType) {
        chartTypePair.value = (chartTypePair.value?.second ?: selectedChart) to selectedChart
        selectChartType(selectedChart)
    }

    fun selectChartType(chartType: ChartType) {
        selectedChartType.tryEmit(chartType)
    }

    /**
     * The x range that [chartType]'s chart shows after a gesture, with the first and last entries
     * inside it; null while that chart is not drawn or shows no entry.
     */
    fun applyGesture(gestureType: ChartGestureType, chartType: ChartType): ChartVisibleRange? {
        val chart = chartViews[chartType] ?: return null
        val entries = uiState.value.chartStateList.firstOrNull { it.chartType == chartType }?.chartEntries.orEmpty()
        val start = chart.lowestVisibleX
        val end = chart.highestVisibleX
        val startEntry = entries.firstOrNull { it.x >= start } ?: return null
        val endEntry = entries.lastOrNull { it.x <= end } ?: return null
        return ChartVisibleRange(start, end, startEntry.x, endEntry.x)
    }

    private fun onGesture(gestureType: ChartGestureType) {
        val chartType = selectedChartType.replayCache.lastOrNull() ?: return
        applyGesture(gestureType, chartType)?.let(visibleRangeHandler::updateVisibleRange)
    }

    /** The chart's x range that the map marks. */
    class VisibleRangeHandler {
        val visibleRange = MutableStateFlow<ChartVisibleRange?>(null)

        fun updateVisibleRange(range: ChartVisibleRange) {
            visibleRange.value = range
        }
    }

    /** A drag on a chart moves its visible range. */
    inner class ChartGestureListener : OnChartGestureListener {
        override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) = onGesture(ChartGestureType.TRANSLATE)
    }

    /** A chart's highlighted value, or none. */
    inner class ChartValueSelectedListener : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry, h: Highlight) {
            selectedXPosition.value = Optional.of(ChartSelectionValue(e.x, e.y, h.x, h.y))
        }

        override fun onNothingSelected() {
            selectedXPosition.value = Optional.empty()
        }
    }
}

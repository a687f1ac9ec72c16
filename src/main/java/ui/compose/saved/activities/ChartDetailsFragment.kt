/*
 * Shows one saved activity as a map above a pager of elevation, pace and speed charts, with a time
 * or distance switch for the chart x axis. The fragment loads the activity from its navigation
 * UUID and hosts a Compose tree. That tree creates the map's GLSurfaceView and hands it back, so
 * the fragment can attach map-layer lifecycle observers to it. View-model flows then drive the
 * map: the activity's bounds frame the camera, and the selected chart point and range go to map
 * relays. Every button, tab and dropdown reports a ChartEvent through one callback; the fragment
 * takes each event once from a state flow and dispatches it in handleUiAction. The composables
 * read view-model state and keep only pager, dropdown and legend text-size state of their own.
 */
@file:OptIn(ExperimentalPagerApi::class)

package ui.compose.saved.activities

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import app.chart.ElevationChartBuilder
import app.formatting.UnitFormatter
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.composethemeadapter.MdcTheme
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.MapViewport
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import ui.compose.util.SavedTabHelper
import ui.compose.util.DetailsMapProjectionUseCase
import ui.elevation.ElevationProfileChartFormatter
import ui.map.ChartDetailsMapLineObserver
import ui.map.ChartDetailsMapLineObserverFactory
import ui.map.ElevationProfileMapAnnotationObserver
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import util.SingleUseValue
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.compose.saved.activities.XAxisOption.Companion.getXAxisPreferredUnitId
import androidx.compose.ui.viewinterop.AndroidView
import com.garmin.android.apps.explore.R
import com.github.mikephil.charting.charts.LineChart
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import app.chart.ElevationDataSource
import app.formatting.ChartValueFormatter
import composetheme.accentColor
import theme.disabledTextColor
import theme.labelTextColor
import composetheme.primaryTextColor
import theme.secondaryTextColor
import theme.valueTextColor
import ui.compose.saved.charts.LineChart as SavedTabCharts
import ui.compose.util.ChartType
import ui.compose.util.IconPosition
import ui.compose.util.TextButtonWithIcon
import ui.compose.util.fontDimensionResource
import ui.settings.units.DistanceSystem

/**
 * Hosts the chart details screen and reports the LineDetail map configuration through
 * MapViewConfigurationProvider. The injected observers and map objects are wired to the view
 * lifecycle in three places: setupMapLayers when the map view is made, initializeFlows and
 * loadLines in onViewCreated, and the collectors and observers in onResume.
 */
class ChartDetailsFragment : BaseFragment(), MapViewConfigurationProvider {

    @Inject
    lateinit var viewModelFactory: ChartDetailsViewModelFactory

    @Inject
    lateinit var lineObserverFactory: ChartDetailsMapLineObserverFactory

    /**
     * Passed to ChartDetailsContent as its ChartValueFormatter argument, so every chart on the
     * screen formats values through this instance.
     */
    @Inject
    lateinit var chartRenderer: UnitFormatter

    @Inject
    lateinit var elevationAnnotationObserver: ElevationProfileMapAnnotationObserver

    @Inject
    lateinit var annotationObserver: MapAnnotationObserver

    /**
     * Its lifecycle observer ties the GLSurfaceView and mapController to the view lifecycle in
     * setupMapLayers.
     */
    @Inject
    lateinit var profileFactory: MapHostLifecycleFactory

    @Inject
    lateinit var lineObserver: MapLineObserver

    /**
     * loadLines sets its filter so the map draws only this activity's line.
     */
    @Inject
    lateinit var mapLines: MapLines

    /**
     * Shared by the settings view-model factory, the lifecycle observer that drives the map
     * surface, the camera framing in initializeFlows and the visible-rect read in onResume.
     */
    @Inject
    lateinit var mapController: MapProjectionController

    @Inject
    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory

    @Inject
    lateinit var elevationProfile: ElevationProfileChartFormatter

    @Inject
    lateinit var chartViewHelper: ElevationChartBuilder

    @Inject
    lateinit var mapWaypoints: MapWaypoints

    /**
     * Turns the activity bounds and the map size into the camera projection in initializeFlows.
     */
    @Inject
    lateinit var tabHelper: SavedTabHelper

    /**
     * Replaced by a new observer each time setupMapLayers runs and null until the first run. The
     * selected-range collector in onResume passes lines on only while it is set.
     */
    private var chartLineObserver: ChartDetailsMapLineObserver? = null

    /**
     * Set when the Compose map view is created. Until then the onResume collectors drop selected
     * points and ranges instead of holding them.
     */
    private var mapView: GLSurfaceView? = null

    /** The view lifecycle owner whose collectors and observers were registered in onResume. */
    private var resumedViewOwner: LifecycleOwner? = null

    /** The projection that frames the activity, set again by the centre button. */
    private var activityProjection: MapViewport? = null

    /**
     * Supplies activityUuid, which is parsed in onCreate and loadLines, and chartType, which picks
     * the first chart page.
     */
    private val navArgs: ChartDetailsFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so fragments of the same activity share it. Its factory is built
     * from mapController on first access.
     */
    private val mapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels(
        factoryProducer = { mapSettingsFactory.createFactory(mapController) },
    )

    /**
     * Scoped to this fragment, so it keeps the loaded activity across view recreation.
     */
    private val chartDetailsViewModel: ChartDetailsViewModel by viewModels(
        factoryProducer = { viewModelFactory.viewModelFactory },
    )

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    /**
     * Holds the latest UI event. The collector in onViewCreated calls take() on each value and
     * skips nulls, so the null start value and any value whose take() returns null are not
     * dispatched.
     */
    private val clickFlow = MutableStateFlow<SingleUseValue<ChartEvent>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate runs once per fragment instance, not again when the view is
        // recreated. UUID.fromString throws IllegalArgumentException if activityUuid is not a
        // valid UUID string.
        chartDetailsViewModel.load(UUID.fromString(navArgs.activityUuid))
    }

    /**
     * Returns a ComposeView whose content builds the whole screen. The map callback runs when the
     * AndroidView factory creates the surface. It stores the view first, so the onResume
     * collectors start forwarding, then attaches the layers and then tells the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                // Positional arguments, in order: map initializer, value formatter, gesture
                // listener, the view model's chartView as the value-selected listener, the
                // starting chart type, the view model and the event sink.
                ChartDetailsContent(
                    { glSurfaceView ->
                        mapView = glSurfaceView
                        setupMapLayers(glSurfaceView)
                        chartDetailsViewModel.onMapViewCreated(glSurfaceView)
                    },
                    chartRenderer,
                    chartDetailsViewModel.chartGestureListener,
                    chartDetailsViewModel.chartView,
                    navArgs.chartType,
                    chartDetailsViewModel,
                    { clickFlow.value = SingleUseValue(it) }
                )
            }
        }
    }

    /**
     * Registers the collectors and the settings observer on the current view lifecycle. They end
     * when that view is destroyed, and a new view gets its own set.
     */
    override fun onResume() {
        super.onResume()
        // Returns early when this view lifecycle owner has already been set up. After a pause and
        // resume with the same view, the collectors and the LiveData observer are not added a
        // second time.
        if (resumedViewOwner === viewLifecycleOwner) return
        resumedViewOwner = viewLifecycleOwner
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only for its subscription; the values are ignored.
            chartDetailsViewModel.mapSizeFlow.collect { }
        }
        // Sends each selected chart point to the elevation annotation relay on the main
        // dispatcher, but only once the map view exists.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            chartDetailsViewModel.selectedPoint().collect { waypoints ->
                mapView?.let {
                    elevationAnnotationObserver.selectedPointRelay().accept(waypoints)
                }
            }
        }
        // Sends each selected range to the chart line observer's operations relay. Both the map
        // view and chartLineObserver must be set, or the value is dropped.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            chartDetailsViewModel.selectedRange().collect { lines ->
                mapView?.let { chartLineObserver?.operationsRelay?.accept(lines) }
            }
        }
        // distinctUntilChanged stops a repeated equal page state from navigating again. A non-null
        // page navigates to the settings destination and passes the map's current visible
        // rectangle as a parcelable rect. A null page does nothing.
        mapSettingsViewModel.getToolTipState().distinctUntilChanged()
            .observe(viewLifecycleOwner) { page ->
                val visibleRegion = mapController.currentProjection.visibleRect
                page?.let {
                    findNavController()
                        .navigate(
                            ChartDetailsFragmentDirections.toAction(
                                GeoPointConverter.toParcelableGeoRect(visibleRegion),
                                state = it
                            )
                        )
                }
            }
    }

    /**
     * Runs the two-flow setup, the line filter and the click collector in that order. All three
     * use the view lifecycle scope or view-independent state, so they restart with each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeFlows()
        loadLines()
        viewLifecycleOwner.lifecycleScope.launch {
            // Each click handler stores a new SingleUseValue. The collector takes its event once
            // and hands it to handleUiAction on the lifecycle scope's dispatcher.
            clickFlow.mapNotNull { it?.take() }
                .collect {
                    handleUiAction(it)
                }
        }
    }

    /**
     * Creates a fresh chart line observer and adds it, with the injected line and annotation
     * observers, to the view lifecycle. Observers added after the lifecycle has moved on still
     * receive the events up to its current state, so the order against view creation does not lose
     * start events.
     */
    private fun setupMapLayers(glSurfaceView: GLSurfaceView) {
        chartLineObserver = lineObserverFactory.createObserver(true)
        viewLifecycleOwner.lifecycle.run {
            addObserver(lineObserver)
            addObserver(annotationObserver)
            addObserver(elevationAnnotationObserver)
            chartLineObserver?.let { addObserver(it) }
            // A new map-host observer is created for each surface, binding that GLSurfaceView and
            // mapController to this view's lifecycle.
            addObserver(profileFactory.createLifecycleObserver(glSurfaceView, mapController))
        }
    }

    /**
     * Starts two collectors tied to the view lifecycle: one frames the camera on the activity, and
     * one sends the chart's selected range to the elevation annotations.
     */
    private fun initializeFlows() = with(viewLifecycleOwner) {
        // A bounding box with an invalid top-left or bottom-right corner becomes null instead of
        // an MbrAndZoom, and valid boxes are wrapped with zoom 0. filterNotNull drops any null
        // result, so the camera only moves when the helper produces a projection.
        lifecycleScope.launch {
            // The camera is framed on the activity each time its bounds or the map's size change.
            tabHelper.calculateMapProjectionAndCornerRadiusForChartDetailsState(
                ActivityMbrMapFlow(chartDetailsViewModel.uiState).map { mbr ->
                    mbr?.takeIf { GeoMath.isValid(it.topLeft) && GeoMath.isValid(it.bottomRight) }
                        ?.let { DetailsMapProjectionUseCase.MbrAndZoom(it, 0) }
                },
                chartDetailsViewModel.mapSizeFlow
            ).filterNotNull().collect { bounds ->
                activityProjection = bounds.mapProjection
                // Kept in activityProjection, which the centre button reapplies later.
                mapController.setProjection(bounds.mapProjection)
            }
        }
        // Unlike the onResume range collector, this one has no map-view check. Ranges reach the
        // elevation range relay even before the surface exists.
        lifecycleScope.launch {
            chartDetailsViewModel.selectedRange().collect { waypoints ->
                elevationAnnotationObserver.selectedRangeRelay().accept(waypoints)
            }
        }
    }

    /**
     * Parses activityUuid again with the same UUID.fromString rule as onCreate, and it fails the
     * same way on a malformed value.
     */
    private fun loadLines() {
        // The map lines are restricted to this activity, and no waypoints are shown.
        mapLines.filter = MapLines.Filter.ShowLine(UUID.fromString(navArgs.activityUuid))
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints
    }

    /**
     * Maps each ChartEvent to its effect. Back pops the navigation stack, MapLayers pushes the
     * map-settings page, the centre button reapplies the stored projection, and the rest update
     * the view model's x-axis option or elevation source.
     */
    private fun handleUiAction(action: ChartEvent) {
        when (action) {
            ChartEvent.Back -> findNavController().popBackStack()
            // Pushes a new MapsSettings page state into the activity-scoped settings view model.
            ChartEvent.MapLayers -> mapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
            // Does nothing until initializeFlows has computed the first projection.
            ChartEvent.CenterMapProjection -> activityProjection?.let { mapController.setProjection(it) }
            ChartEvent.TimeXAxisSelected -> chartDetailsViewModel.setXAxisOption(XAxisOption.Time)
            ChartEvent.DistanceXAxisSelected -> chartDetailsViewModel.setXAxisOption(XAxisOption.Distance)
            is ChartEvent.ElevationDataSourceSelected -> chartDetailsViewModel.elevationSourceState.value = action.source
        }
    }
}

/**
 * Builds the screen from view-model state. The map sits on top, and below it the chart tabs and
 * pager sit in a scaffold whose bottom bar is the x-axis switch. The chart list is the non-null
 * entries of chartStateList in their order, and tabs and pages are built from it. The view model's
 * selected chart follows the pager's current page.
 */
@Composable
fun ChartDetailsContent(
    initializeMap: (GLSurfaceView) -> Unit,
    chartValueFormatter: ChartValueFormatter,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    initialSelectedChart: ChartType,
    chartDetailsViewModel: ChartDetailsViewModel,
    onClick: (ChartEvent) -> Unit
) {
    val chartDetailsUiState by chartDetailsViewModel.uiState.collectAsState()
    // Null until the flow emits, so the map legend falls back to the navigation argument's chart
    // type.
    val currentChartType by chartDetailsViewModel.currentChartType.collectAsState(initial = initialSelectedChart)
    // Time is shown until the flow's first value arrives.
    val xAxisOption by chartDetailsViewModel.xAxisOptionFlow().collectAsState(XAxisOption.Time)
    val elevationDataSource by chartDetailsViewModel.elevationSourceState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Worked out again on each recomposition. For example [elevation state, null, speed state]
    // gives [ELEVATION, SPEED].
    val charts = chartDetailsUiState.chartStateList.mapNotNull { it?.chartType }

    Scaffold { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // The legend shows only once at least one chart exists, and it follows the chart type
            // of the current page.
            MapContent(
                initializeMap = initializeMap,
                onClick = onClick,
                currentChartType = currentChartType ?: initialSelectedChart,
                showLineColorLegend = charts.isNotEmpty()
            )
            // Because the switch is the bottom bar, the time and distance labels show even while
            // the chart list is still empty.
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                bottomBar = {
                    XAxisSwitch(xAxisOption = xAxisOption, onClick = onClick)
                }
            ) { contentPadding ->
                // No tabs or pages until the activity's charts are there (a tab row of none does not
                // measure).
                if (charts.isNotEmpty()) {
                    // indexOf gives -1 when the starting chart type is not in the list, and
                    // coerceAtLeast turns that into 0. With [ELEVATION, PACE, SPEED], SPEED starts
                    // on page 2 and HEART_RATE starts on page 0. The initial page is used only
                    // when the state is first created.
                    val pagerState = rememberPagerState(
                        initialPage = charts.indexOf(initialSelectedChart).coerceAtLeast(0)
                    )
                    Column(modifier = Modifier.padding(contentPadding)) {
                        // Tapping a tab animates the pager to that page. The highlight follows
                        // pagerState.currentPage, so it moves as the scroll settles rather than at
                        // the tap.
                        ChartTextTabLayout(
                            selectedIndex = pagerState.currentPage,
                            charts = charts,
                            onPageSelected = { index ->
                                coroutineScope.launch { pagerState.animateScrollToPage(index) }
                            }
                        )
                        // Calls the lower overload, which has the same name but takes the pager
                        // state and the unpacked UI state.
                        ChartDetailsContent(
                            chartValueFormatter = chartValueFormatter,
                            chartStateList = chartDetailsUiState.chartStateList,
                            charts = charts,
                            pagerState = pagerState,
                            distanceSystem = chartDetailsViewModel.distanceSystem,
                            minimumChartSpacingMap = chartDetailsUiState.minimumChartSpacingMap,
                            chartGestureListener = chartGestureListener,
                            chartValueSelectedListener = chartValueSelectedListener,
                            xAxisOption = xAxisOption,
                            initializeChartView = chartDetailsViewModel::initializeChartView,
                            elevationDataSource = elevationDataSource,
                            onClick = onClick
                        )
                    }
                    // Each page shown (and the first) becomes the view model's selected chart.
                    LaunchedEffect(pagerState.currentPage) {
                        // Index into the same charts list that sized the pager.
                        chartDetailsViewModel.updateSelectedChart(charts[pagerState.currentPage])
                    }
                }
            }
        }
    }
}

/**
 * Lays out one pager page per chart type and picks each page's content by type. Elevation, pace
 * and speed get their own tab content. Any other type, such as HEART_RATE, gets an empty page
 * while its tab still shows.
 */
@Composable
fun ChartDetailsContent(
    chartValueFormatter: ChartValueFormatter,
    chartStateList: List<ChartState?>,
    charts: List<ChartType>,
    pagerState: PagerState,
    distanceSystem: DistanceSystem,
    minimumChartSpacingMap: Map<ChartType, Float>,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    xAxisOption: XAxisOption,
    initializeChartView: (Pair<ChartType, LineChart>) -> Unit,
    elevationDataSource: ElevationDataSource,
    onClick: (ChartEvent) -> Unit
) {
    // The background matches the tab row and the x-axis bar, so the area below the map looks like
    // one surface.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.chart_details_tab_row_background_color))
    ) {
        // Keys each state by its chart type. If two states share a type, the later one wins, and
        // null entries end up under a null key that no page reads.
        val chartsData = chartStateList.associateBy { it?.chartType }

        // Swiping is turned off, so pages change only through tab clicks that scroll the pager
        // state.
        HorizontalPager(
            count = charts.size,
            state = pagerState,
            userScrollEnabled = false
        ) { page ->
            when (charts[page]) {
                ChartType.ELEVATION -> {
                    // Only the elevation page gets the event callback and the current elevation
                    // source, because only it shows the source dropdown. A missing spacing entry
                    // means 0f.
                    ElevationTabContent(
                        chartState = chartsData[ChartType.ELEVATION],
                        chartValueFormatter = chartValueFormatter,
                        minimumChartSpacing = minimumChartSpacingMap[ChartType.ELEVATION] ?: 0f,
                        distanceSystem = distanceSystem,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        xAxisOption = xAxisOption,
                        initializeChartView = initializeChartView,
                        onClick = onClick,
                        elevationDataSource = elevationDataSource
                    )
                }

                ChartType.PACE -> {
                    // Unlike elevation, pace and speed receive no event callback, so these pages
                    // send no ChartEvent.
                    PaceTabContent(
                        chartState = chartsData[ChartType.PACE],
                        chartValueFormatter = chartValueFormatter,
                        minimumChartSpacing = minimumChartSpacingMap[ChartType.PACE] ?: 0f,
                        distanceSystem = distanceSystem,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        xAxisOption = xAxisOption,
                        initializeChartView = initializeChartView,
                    )
                }

                ChartType.SPEED -> {
                    SpeedTabContent(
                        chartState = chartsData[ChartType.SPEED],
                        chartValueFormatter = chartValueFormatter,
                        minimumChartSpacing = minimumChartSpacingMap[ChartType.SPEED] ?: 0f,
                        distanceSystem = distanceSystem,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        xAxisOption = xAxisOption,
                        initializeChartView = initializeChartView,
                    )
                }

                else -> {
                    // No op
                }
            }
        }
    }
}

/**
 * Stacks the elevation source dropdown (unless the source is None), a two-by-two grid of ascent,
 * descent, minimum and maximum elevation when there are entries, the touchable elevation chart,
 * and the x-axis unit label. Spacing and vertical padding are added only when no dropdown is
 * shown.
 */
@Composable
fun ElevationTabContent(
    chartState: ChartState?,
    chartValueFormatter: ChartValueFormatter,
    minimumChartSpacing: Float,
    distanceSystem: DistanceSystem,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    xAxisOption: XAxisOption,
    initializeChartView: (Pair<ChartType, LineChart>) -> Unit,
    onClick: (ChartEvent) -> Unit,
    elevationDataSource: ElevationDataSource
) {
    // False when the state is null or has no entries, which hides the statistics grid.
    val shouldShowChartInfo = chartState?.chartEntries?.isNotEmpty() ?: false

    BoxWithConstraints {
        Column(
            verticalArrangement = Arrangement.spacedBy(
                if (elevationDataSource == ElevationDataSource.None) {
                    dimensionResource(R.dimen.very_small_margin)
                } else {
                    0.dp
                },
                Alignment.CenterVertically
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    vertical = if (elevationDataSource == ElevationDataSource.None) {
                        dimensionResource(R.dimen.very_small_margin)
                    } else {
                        0.dp
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Null when chartInfo is missing or is another ActivityStat type. The grid then still
            // shows when there are entries, but with empty values.
            val elevationInfo = chartState?.chartInfo as? ActivityStat.Elevation

            // The dropdown appears only when a real elevation source is set. In the None
            // case, the column spacing and padding below replace it.
            if (elevationDataSource != ElevationDataSource.None) {
                // The set is built once per composition of this tab and is not keyed. It lists the
                // selectable sources, and None is never offered.
                val options = remember {
                    setOf(ElevationDataSource.LineObject(), ElevationDataSource.Map())
                }
                // A choice is not applied here. It goes out as ElevationDataSourceSelected, and
                // handleUiAction writes it into the view model's state flow, which comes back as
                // the new currentOption.
                ElevationDataSourceDropDown(
                    options = options,
                    currentOption = elevationDataSource,
                    expandedIcon = painterResource(R.drawable.ic_baseline_keyboard_arrow_up_24),
                    closedIcon = painterResource(R.drawable.ic_baseline_keyboard_arrow_down_24),
                    onOptionSelected = { onClick(ChartEvent.ElevationDataSourceSelected(it)) }
                )
            }

            if (shouldShowChartInfo) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResource(R.dimen.very_small_margin),
                        Alignment.CenterVertically
                    )
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Each value string is turned into an AnnotatedString by styleFirstWord,
                        // with the title text size and bold weight. A missing ascent becomes an
                        // empty string.
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_elevation_gain),
                            value = (elevationInfo?.formattedTotalAscent ?: "").styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_elevation_loss),
                            value = (elevationInfo?.formattedTotalDescent ?: "").styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_min_elevation),
                            value = (elevationInfo?.formattedMinElevation ?: "").styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_max_elevation),
                            value = (elevationInfo?.formattedMaxElevation ?: "").styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                    }
                }
            }

            // Landscape gives the chart row a fixed height from the info-area dimension. Portrait
            // gives it 80% of the height left to this column, so the x label fits below.
            val isLandscape =
                LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = if (isLandscape) {
                        Modifier.height(dimensionResource(R.dimen.chart_details_info_area_height))
                    } else {
                        Modifier.fillMaxHeight(0.8f)
                    }
                ) {
                    // SavedTabCharts is the import alias for the saved-tab LineChart composable.
                    // An empty list is passed when there is no state, so the chart is still
                    // composed and its view can be initialised.
                    SavedTabCharts(
                        values = chartState?.chartEntries ?: emptyList(),
                        chartType = ChartType.ELEVATION,
                        chartValueFormatter = chartValueFormatter,
                        isTouchEnabled = true,
                        minimumSpacing = minimumChartSpacing,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        initializeChartView = initializeChartView,
                        xAxisOption = xAxisOption
                    )
                }

                // The unit label needs a first entry to read its x value, so it is left out when
                // there are no entries.
                if (!chartState?.chartEntries.isNullOrEmpty()) {
                    Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        ChartXLabel(xAxisOption, chartState, distanceSystem)
                    }
                }
            }
        }
    }
}

/**
 * Shows the x-axis unit text. getXAxisPreferredUnitId is given the distance system and the first
 * entry's x value, or 0f when there are no entries, and returns the string shown.
 */
@Composable
fun ChartXLabel(
    xAxisOption: XAxisOption,
    chartState: ChartState?,
    distanceSystem: DistanceSystem
) {
    val value = chartState?.chartEntries?.firstOrNull()?.x ?: 0f
    Text(
        text = xAxisOption.getXAxisPreferredUnitId(distanceSystem, value),
        modifier = Modifier.padding(top = dimensionResource(R.dimen.very_small_margin)),
        color = labelTextColor(),
        fontSize = fontDimensionResource(R.dimen.text_size_small),
        letterSpacing = 0.sp
    )
}

/**
 * Same layout as the pace page, without the box wrapper: one fixed-height row with maximum and
 * average speed when there are entries, then the touchable speed chart and the x-axis label.
 * Spacing and vertical padding always apply, since this page has no dropdown.
 */
@Composable
fun SpeedTabContent(
    chartState: ChartState?,
    chartValueFormatter: ChartValueFormatter,
    minimumChartSpacing: Float,
    distanceSystem: DistanceSystem,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    xAxisOption: XAxisOption,
    initializeChartView: (Pair<ChartType, LineChart>) -> Unit
) {
    val shouldShowChartInfo = chartState?.chartEntries?.isNotEmpty() ?: false

    Column(
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.very_small_margin),
            Alignment.CenterVertically
        ),
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = dimensionResource(R.dimen.very_small_margin))
    ) {
        // Null when chartInfo is not an ActivityStat.Speed, and both values then show with empty
        // value and unit.
        val speedState = chartState?.chartInfo as? ActivityStat.Speed

        if (shouldShowChartInfo) {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.chart_details_info_area_height))
            ) {
                // value_and_measurement_unit is formatted with the value first and the unit
                // second. Missing parts become empty strings before styleFirstWord is applied.
                ChartInfoItem(
                    title = stringResource(R.string.info_field_title_max_speed),
                    value = (stringResource(
                            R.string.value_and_measurement_unit,
                            speedState?.formattedMaxSpeed ?: "",
                            speedState?.formattedUnit ?: ""
                        )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                )
                ChartInfoItem(
                    title = stringResource(R.string.info_field_title_average_speed),
                    value = (stringResource(
                            R.string.value_and_measurement_unit,
                            speedState?.formattedAvgSpeed ?: "",
                            speedState?.formattedUnit ?: ""
                        )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                )
            }
        }

        val isLandscape =
            LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Column(modifier = Modifier.fillMaxSize()) {
            // The landscape and portrait heights follow the same rule as the elevation page.
            Row(
                modifier = if (isLandscape) {
                    Modifier.height(dimensionResource(R.dimen.chart_details_info_area_height))
                } else {
                    Modifier.fillMaxHeight(0.8f)
                }
            ) {
                SavedTabCharts(
                    values = chartState?.chartEntries ?: emptyList(),
                    chartType = ChartType.SPEED,
                    chartValueFormatter = chartValueFormatter,
                    isTouchEnabled = true,
                    minimumSpacing = minimumChartSpacing,
                    chartGestureListener = chartGestureListener,
                    chartValueSelectedListener = chartValueSelectedListener,
                    initializeChartView = initializeChartView,
                    xAxisOption = xAxisOption
                )
            }

            if (!chartState?.chartEntries.isNullOrEmpty()) {
                Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    ChartXLabel(xAxisOption, chartState, distanceSystem)
                }
            }
        }
    }
}

/**
 * Shows a fixed-height two-by-two grid when there are entries: average and best pace in the pace
 * unit, then average and maximum speed in the speed unit. The touchable pace chart and the x-axis
 * label come below it.
 */
@Composable
fun PaceTabContent(
    chartState: ChartState?,
    chartValueFormatter: ChartValueFormatter,
    minimumChartSpacing: Float,
    distanceSystem: DistanceSystem,
    chartGestureListener: ChartDetailsViewModel.ChartGestureListener,
    chartValueSelectedListener: ChartDetailsViewModel.ChartValueSelectedListener,
    xAxisOption: XAxisOption,
    initializeChartView: (Pair<ChartType, LineChart>) -> Unit
) {
    val shouldShowChartInfo = chartState?.chartEntries?.isNotEmpty() ?: false

    BoxWithConstraints {
        Column(
            verticalArrangement = Arrangement.spacedBy(
                dimensionResource(R.dimen.very_small_margin),
                Alignment.CenterVertically
            ),
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = dimensionResource(R.dimen.very_small_margin))
        ) {
            // A non-Pace chartInfo leaves all four values as empty value and unit strings.
            val paceState = chartState?.chartInfo as? ActivityStat.Pace

            if (shouldShowChartInfo) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(
                        dimensionResource(R.dimen.very_small_margin),
                        Alignment.CenterVertically
                    ),
                    modifier = Modifier.height(dimensionResource(R.dimen.chart_details_info_area_height))
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Pace values take paceUnitString, while the second row's speed values
                        // take speedUnitString from the same state.
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_average_pace),
                            value = (stringResource(
                                    R.string.value_and_measurement_unit,
                                    paceState?.formattedAvgPace ?: "",
                                    paceState?.paceUnitString ?: ""
                                )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_best_pace),
                            value = (stringResource(
                                    R.string.value_and_measurement_unit,
                                    paceState?.formattedBestPace ?: "",
                                    paceState?.paceUnitString ?: ""
                                )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_average_speed),
                            value = (stringResource(
                                    R.string.value_and_measurement_unit,
                                    paceState?.formattedAvgSpeed ?: "",
                                    paceState?.speedUnitString ?: ""
                                )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                        ChartInfoItem(
                            title = stringResource(R.string.info_field_title_max_speed),
                            value = (stringResource(
                                    R.string.value_and_measurement_unit,
                                    paceState?.formattedMaxSpeed ?: "",
                                    paceState?.speedUnitString ?: ""
                                )).styleFirstWord(fontDimensionResource(R.dimen.chart_details_info_field_title_text_size), FontWeight.Bold)
                        )
                    }
                }
            }

            val isLandscape =
                LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = if (isLandscape) {
                        Modifier.height(dimensionResource(R.dimen.chart_details_info_area_height))
                    } else {
                        Modifier.fillMaxHeight(0.8f)
                    }
                ) {
                    SavedTabCharts(
                        values = chartState?.chartEntries ?: emptyList(),
                        chartType = ChartType.PACE,
                        chartValueFormatter = chartValueFormatter,
                        isTouchEnabled = true,
                        minimumSpacing = minimumChartSpacing,
                        chartGestureListener = chartGestureListener,
                        chartValueSelectedListener = chartValueSelectedListener,
                        initializeChartView = initializeChartView,
                        xAxisOption = xAxisOption
                    )
                }

                if (!chartState?.chartEntries.isNullOrEmpty()) {
                    Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        ChartXLabel(xAxisOption, chartState, distanceSystem)
                    }
                }
            }
        }
    }
}

/**
 * Draws a rounded, fixed-size pill with a label, a colour-scale icon and another label. The labels
 * are weighted 1 with fill off and the icon is weighted iconWeight, so the labels may end up
 * narrower than their share. With iconWeight 2, each label gets up to a quarter of the free width
 * and the icon half. With 0.8, each label gets up to about 35.7% and the icon about 28.6%.
 */
@Composable
fun Legend(
    painter: Painter,
    startText: String,
    endText: String,
    modifier: Modifier = Modifier,
    iconWeight: Float
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen.chart_details_line_color_legend_corner_radius)))
            .background(colorResource(R.color.chart_details_line_legend_background_color))
            .padding(horizontal = dimensionResource(R.dimen.medium_small_margin))
            .height(dimensionResource(R.dimen.chart_details_line_color_legend_height))
            .width(dimensionResource(R.dimen.chart_details_line_color_legend_width)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val defaultTextSize = fontDimensionResource(R.dimen.text_size_small_medium)
        // This size state is shared by both labels. Whenever either label's single line comes out
        // ellipsized, the size drops by 10% and both recompose, so they shrink together until both
        // fit, for example 14sp, then 12.6sp, then 11.34sp. The state is keyed on both texts, so
        // it goes back to the default when either text changes.
        var textSize by remember(startText, endText) { mutableStateOf(defaultTextSize) }

        // maxLines is 1, so lineCount - 1 in the layout callback always checks that single line.
        Text(
            text = startText,
            modifier = Modifier.weight(1f, fill = false),
            color = primaryTextColor(),
            fontSize = textSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                // Shrink the shared text size while the last line is still ellipsized
                if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                    textSize *= 0.9
                }
            }
        )

        // A null content description marks the icon as decorative. An unspecified tint keeps the
        // drawable's own colours.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.weight(iconWeight),
            tint = Color.Unspecified
        )

        Text(
            text = endText,
            modifier = Modifier.weight(1f, fill = false),
            color = primaryTextColor(),
            fontSize = textSize,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                    textSize *= 0.9
                }
            }
        )
    }
}

/**
 * Picks the legend for the chart type: a grade scale with a narrow icon for elevation, and a
 * slower-to-faster scale with a wide icon for pace, speed and heart rate. Any other type shows
 * nothing.
 */
@Composable
fun LineColorLegend(
    chartType: ChartType,
    modifier: Modifier = Modifier
) {
    when (chartType) {
        ChartType.ELEVATION -> {
            Legend(
                painterResource(R.drawable.ic_less_grade_more_grade),
                stringResource(R.string.label_less_grade),
                stringResource(R.string.label_more_grade),
                modifier,
                0.8f
            )
        }

        ChartType.PACE, ChartType.SPEED, ChartType.HEART_RATE -> {
            Legend(
                painterResource(R.drawable.ic_slower_faster),
                stringResource(R.string.label_slower),
                stringResource(R.string.label_faster),
                modifier,
                2f
            )
        }

        else -> {
            // No op
        }
    }
}

/**
 * Takes the top 55% of the height it is given. The map surface fills it, with an overlay row of a
 * back button on the left, the optional line legend and a column of map-layers and centre buttons
 * on the right. Each button reports its ChartEvent through onClick.
 */
@Composable
fun MapContent(
    initializeMap: (GLSurfaceView) -> Unit,
    onClick: (ChartEvent) -> Unit,
    currentChartType: ChartType,
    showLineColorLegend: Boolean = false
) {
    Column(modifier = Modifier.fillMaxHeight(0.55f)) {
        Box {
            // The factory makes one GLSurfaceView each time this AndroidView enters composition
            // and passes it to initializeMap. The update block is empty, so recomposition never
            // touches the view.
            AndroidView(
                factory = { context ->
                    val view = GLSurfaceView(context)
                    initializeMap(view)
                    view
                },
                modifier = Modifier.fillMaxSize(),
                update = {}
            )

            // SpaceBetween pins the back button to the start and the button column to the end,
            // with the legend in the gap.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(
                        horizontal = dimensionResource(R.dimen.small_margin),
                        vertical = dimensionResource(R.dimen.medium_medium_margin)
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                FloatingActionButton(
                    onClick = { onClick(ChartEvent.Back) },
                    modifier = Modifier.size(dimensionResource(R.dimen.back_floating_action_button_fab_size)),
                    backgroundColor = colorResource(R.color.app_widget_background)
                ) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }

                // The legend is measured after the back button, so it takes 75% of the width left
                // after that button. It is offset down slightly to line up with the buttons.
                if (showLineColorLegend) {
                    LineColorLegend(
                        chartType = currentChartType,
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.extra_small_margin))
                            .fillMaxWidth(0.75f)
                    )
                }

                Column {
                    FloatingActionButton(
                        onClick = { onClick(ChartEvent.MapLayers) },
                        modifier = Modifier.size(
                            dimensionResource(R.dimen.map_layers_floating_action_button_fab_size)
                        ),
                        backgroundColor = colorResource(R.color.app_widget_background)
                    ) {
                        Icon(Icons.Filled.List, contentDescription = null)
                    }

                    // The centre button only raises the event. handleUiAction reapplies the stored
                    // activity projection, if there is one.
                    FloatingActionButton(
                        onClick = { onClick(ChartEvent.CenterMapProjection) },
                        modifier = Modifier
                            .padding(top = dimensionResource(R.dimen.medium_small_margin))
                            .size(
                                dimensionResource(R.dimen.center_map_projection_floating_action_button_fab_size)
                            ),
                        backgroundColor = colorResource(R.color.app_widget_background)
                    ) {
                        Icon(Icons.Filled.LocationOn, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Shows the time and distance labels side by side. The selected one gets the enabled colour and
 * medium weight. Each label sends its event even when it is already selected, so the view model
 * gets the same option again.
 */
@Composable
fun XAxisSwitch(
    xAxisOption: XAxisOption,
    onClick: (ChartEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.chart_details_tab_row_background_color))
            .padding(bottom = dimensionResource(R.dimen.very_small_margin)),
        horizontalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.large_margin),
            Alignment.CenterHorizontally
        )
    ) {
        Text(
            text = stringResource(R.string.message_details_label_time),
            modifier = Modifier.clickable { onClick(ChartEvent.TimeXAxisSelected) },
            color = if (xAxisOption == XAxisOption.Time) {
                colorResource(R.color.x_axis_label_text_color_enabled)
            } else {
                colorResource(R.color.x_axis_label_text_color_disabled)
            },
            fontSize = fontDimensionResource(R.dimen.text_size_medium_medium),
            fontWeight = if (xAxisOption == XAxisOption.Time) {
                FontWeight.Medium
            } else {
                FontWeight.Normal
            }
        )

        // Picks the colour resource id first and then resolves it, where the time label resolves
        // both ids. The rendered result is the same.
        Text(
            text = stringResource(R.string.info_field_title_distance),
            modifier = Modifier.clickable { onClick(ChartEvent.DistanceXAxisSelected) },
            color = colorResource(
                if (xAxisOption == XAxisOption.Distance) {
                    R.color.x_axis_label_text_color_enabled
                } else {
                    R.color.x_axis_label_text_color_disabled
                }
            ),
            fontSize = fontDimensionResource(R.dimen.text_size_medium_medium),
            fontWeight = if (xAxisOption == XAxisOption.Distance) {
                FontWeight.Medium
            } else {
                FontWeight.Normal
            }
        )
    }
}

/**
 * Shows the current source as a text button that opens a menu of options. When the current option
 * has isSourceRequired set, the button is disabled, greyed and has no arrow, so the menu cannot be
 * opened. The open state lives only in this composition.
 */
@Composable
fun ElevationDataSourceDropDown(
    modifier: Modifier = Modifier,
    options: Set<ElevationDataSource>,
    currentOption: ElevationDataSource,
    expandedIcon: Painter? = null,
    closedIcon: Painter? = null,
    onOptionSelected: (ElevationDataSource) -> Unit
) {
    // A plain remember is used, so an open menu closes again after a configuration change.
    val isDropdownExpanded = remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        val text = dropDownText(currentOption)
        val textColor = if (!currentOption.isSourceRequired) {
            accentColor()
        } else {
            disabledTextColor()
        }
        // The up arrow shows while the menu is open and the down arrow while it is closed. Either
        // is null when the caller gives none.
        val icon = if (isDropdownExpanded.value) {
            expandedIcon
        } else {
            closedIcon
        }

        TextButtonWithIcon(
            text = text,
            fontSize = fontDimensionResource(R.dimen.text_size_small_medium),
            icon = if (!currentOption.isSourceRequired) icon else null,
            iconPosition = IconPosition.End,
            color = textColor,
            enabled = !currentOption.isSourceRequired
        ) {
            // Each tap flips the menu open or closed. Dismissing it from outside sets it closed
            // through onDismissRequest.
            isDropdownExpanded.value = !isDropdownExpanded.value
        }

        DropdownMenu(
            expanded = isDropdownExpanded.value,
            onDismissRequest = { isDropdownExpanded.value = false }
        ) {
            // A set made with setOf keeps insertion order, so the elevation page lists LineObject
            // before Map. The current option is listed too, and choosing it closes the menu and
            // reports it again.
            options.forEach { option ->
                DropdownMenuItem(
                    onClick = {
                        isDropdownExpanded.value = false
                        onOptionSelected(option)
                    }
                ) {
                    Text(text = dropDownText(option))
                }
            }
        }
    }
}

/**
 * Shows one tab per chart, labelled with the enum name (ELEVATION, for example). A thicker accent
 * indicator sits under the selected tab, and there is no divider. selectedIndex must be a valid
 * position in charts, because the indicator looks it up in tabPositions.
 */
@Composable
fun ChartTextTabLayout(
    selectedIndex: Int,
    charts: List<ChartType>,
    onPageSelected: (Int) -> Unit
) {
    // The indicator is 1.5 times the default height. Its offset follows the tab position of
    // selectedIndex, so it moves when the pager page changes, not on the tap itself.
    TabRow(
        selectedTabIndex = selectedIndex,
        backgroundColor = colorResource(R.color.chart_details_tab_row_background_color),
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[selectedIndex]),
                height = TabRowDefaults.IndicatorHeight * 1.5f,
                color = accentColor()
            )
        },
        divider = {},
        tabs = {
            charts.forEachIndexed { index, type ->
                Tab(
                    selected = index == selectedIndex,
                    onClick = { onPageSelected(index) },
                    text = {
                        Text(text = type.name)
                    },
                    selectedContentColor = primaryTextColor(),
                    unselectedContentColor = secondaryTextColor()
                )
            }
        }
    )
}

/**
 * Stacks a normal-weight title over a bold value, both centred. Span styles inside the value, such
 * as those from styleFirstWord, apply on top of the bold value size.
 */
@Composable
fun ChartInfoItem(
    title: String,
    value: AnnotatedString
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = colorResource(R.color.chart_details_info_item_title_color),
            fontSize = fontDimensionResource(R.dimen.chart_details_info_field_title_text_size),
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp
        )

        Text(
            text = value,
            color = valueTextColor(),
            fontSize = fontDimensionResource(R.dimen.chart_details_info_field_value_text_size),
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp
        )
    }
}

/**
 * Gives the label for the dropdown button and for each menu item. Calls stringResource, so it must
 * run inside a composable.
 */
@Composable
internal fun dropDownText(
    elevationDataSource: ElevationDataSource
): String {
    // None is matched by identity and the other two by type. None yields an empty
    // label.
    return when (elevationDataSource) {
        is ElevationDataSource.LineObject -> {
            stringResource(R.string.message_using_activity_line_elevation)
        }

        is ElevationDataSource.Map -> {
            stringResource(R.string.message_using_map_elevation)
        }

        ElevationDataSource.None -> {
            ""
        }
    }
}

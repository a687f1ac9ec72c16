package ui.compose.saved.activities

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import charts.ChartRenderer
import com.garmin.mapengine.MapController
import com.google.android.material.composethemeadapter.MdcTheme
import contours.ContoursViewHelper
import geomath.toParcelable
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import ui.compose.util.SavedTabHelper
import ui.elevation.ChartViewHelper
import ui.map.ChartDetailsMapLineObserver
import ui.map.ChartDetailsMapLineObserverFactory
import ui.map.ElevationProfileMapAnnotationObserver
import ui.map.MapAnnotationObserver
import ui.map.MapLifecycleObserverFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsFactoryProvider
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import util.SingleUseValue

class ChartDetailsFragment : BaseFragment(), MapViewConfigurationProvider {

    @Inject
    lateinit var viewModelFactory: ViewModelFactories

    @Inject
    lateinit var lineObserverFactory: ChartDetailsMapLineObserverFactory

    @Inject
    lateinit var chartRenderer: ChartRenderer

    @Inject
    lateinit var elevationAnnotationObserver: ElevationProfileMapAnnotationObserver

    @Inject
    lateinit var annotationObserver: MapAnnotationObserver

    @Inject
    lateinit var profileFactory: MapLifecycleObserverFactory

    @Inject
    lateinit var lineObserver: MapLineObserver

    @Inject
    lateinit var mapLines: MapLines

    @Inject
    lateinit var mapController: MapController

    @Inject
    lateinit var mapSettingsFactory: MapSettingsFactoryProvider

    @Inject
    lateinit var contoursViewHelper: ContoursViewHelper

    @Inject
    lateinit var chartViewHelper: ChartViewHelper

    @Inject
    lateinit var mapWaypoints: MapWaypoints

    @Inject
    lateinit var tabHelper: SavedTabHelper

    private var chartLineObserver: ChartDetailsMapLineObserver? = null

    private var mapView: GLSurfaceView? = null

    private val navArgs: ChartDetailsFragmentArgs by navArgs()

    /**
     * Activity-scoped, so the map settings state is shared beyond this fragment. Its factory is
     * built with the injected mapController.
     */
    private val mapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels(
        factoryProducer = { mapSettingsFactory.factory(mapController) },
    )

    /**
     * Fragment-scoped, so it is kept across view recreation but not shared.
     */
    private val chartDetailsViewModel: ChartDetailsViewModel by viewModels(
        factoryProducer = { viewModelFactory.chartDetailsFactory() },
    )

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    /**
     * StateFlow keeps only its latest value, so a click not yet collected is replaced by the next
     * one. The initial null is dropped by mapNotNull when collected.
     */
    private val clickFlow = MutableStateFlow<SingleUseValue<ChartDetailsClick>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading in onCreate runs once per fragment instance, not again when the view is
        // recreated. UUID.fromString throws IllegalArgumentException if chartId is not a valid
        // UUID string.
        chartDetailsViewModel.load(UUID.fromString(navArgs.chartId))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MdcTheme {
                ChartDetailsScreen(
                    { glSurfaceView ->
                        mapView = glSurfaceView
                        // Layers are set up only once the Compose screen has created the GL view.
                        // The observers follow the view lifecycle, not the fragment's.
                        setupMapLayers(glSurfaceView)
                        chartDetailsViewModel.onMapViewCreated(glSurfaceView)
                    },
                    chartRenderer,
                    chartDetailsViewModel.uiState(),
                    chartDetailsViewModel.uiCallbacks(),
                    navArgs.chartType,
                    chartDetailsViewModel,
                    { clickFlow.value = SingleUseValue(it) }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected only for its subscription; the values are ignored.
            chartDetailsViewModel.viewport().collect { }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            chartDetailsViewModel.selectedPoint().collect { waypoints ->
                mapView?.let {
                    elevationAnnotationObserver.selectedPointRelay().accept(waypoints)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            chartDetailsViewModel.lines().collect { lines ->
                mapView?.let { chartLineObserver?.linesRelay()?.accept(lines) }
            }
        }
        // distinctUntilChanged stops a repeated equal page state from navigating to map settings a
        // second time. A null page never navigates.
        mapSettingsViewModel.pageState().distinctUntilChanged()
            .observe(viewLifecycleOwner) { page ->
                val visibleRegion = mapController.camera().visibleRegion()
                page?.let {
                    findNavController()
                        .navigate(
                            ChartDetailsFragmentDirections.actionToMapSettings(
                                toParcelable(visibleRegion),
                                pageState = it
                            )
                        )
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initializeFlows()
        loadLines()
        viewLifecycleOwner.lifecycleScope.d {
            // take() output is filtered with mapNotNull, so only non-null results reach
            // handleUiAction.
            clickFlow.mapNotNull { it?.take() }
                .collect {
                    handleUiAction(it)
                }
        }
    }

    private fun setupMapLayers(glSurfaceView: GLSurfaceView) {
        chartLineObserver = lineObserverFactory.create(true)
        viewLifecycleOwner.lifecycle.run {
            addObserver(lineObserver)
            addObserver(annotationObserver)
            addObserver(elevationAnnotationObserver)
            chartLineObserver?.let { addObserver(it) }
            addObserver(profileFactory.create(glSurfaceView, mapController))
        }
    }

    private fun initializeFlows() = with(viewLifecycleOwner) {
        lifecycleScope.launch {
            // The camera zooms each time the bounds flow emits.
            tabHelper.boundsFlow(chartDetailsViewModel.chartData(), chartDetailsViewModel.viewport())
                .collect { bounds ->
                    mapController.zoomTo(bounds)
                }
        }
        lifecycleScope.launch {
            chartDetailsViewModel.selectedRange().collect { waypoints ->
                elevationAnnotationObserver.selectedRangeRelay().accept(waypoints)
            }
        }
    }

    private fun loadLines() {
        // The map lines are restricted to this chart's id, and the waypoint filter is set to None.
        mapLines.setFilter(MapLines.Filter.ById(UUID.fromString(navArgs.chartId)))
        mapWaypoints.setFilter(MapWaypoints.Filter.None)
    }

    private fun handleUiAction(action: ChartDetailsClick) {
        when (action) {
            ChartDetailsClick.Back -> findNavController().b0()
            ChartDetailsClick.NoOp -> Unit
            // This only sets the shared page state. Navigation happens in the pageState observer
            // registered in onResume.
            ChartDetailsClick.MapSettings -> mapSettingsViewModel.openPage(MapSettingsPageState.MapsSettings())
            ChartDetailsClick.Expand -> chartDetailsViewModel.expand()
            ChartDetailsClick.Collapse -> chartDetailsViewModel.collapse()
            is ChartDetailsClick.Select -> chartDetailsViewModel.select(action.value)
        }
    }
}

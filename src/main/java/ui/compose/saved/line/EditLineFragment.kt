/*
 * Shows a screen for editing a saved line: a map that displays only that line, a fixed-height
 * bottom sheet holding EditLineBottomSheetFragment, and a toolbar with back, layers and save
 * actions. The line's UUID comes from the navigation arguments and is handed to EditLineViewModel,
 * whose flows then drive the screen. lineMbrFlow and the map view's size set the map projection,
 * the change flag enables the save button, and the baseline line's colour is pushed to the map
 * line observer. Saving writes the baseline's name and colour index through PointUpdateDao on the
 * IO dispatcher and pops the back stack. Map observers and flow collectors are tied to the view
 * lifecycle, so they stop when the view is destroyed.
 */
package ui.compose.saved.line

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.EditWaypointFragmentBinding
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.view.layoutChanges
import geomath.GeoPointConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.compose.util.DetailsMapProjectionUseCase
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.setVisibleOrElse
import ui.stringformat.DateFormatter
import ui.viewBindingDelegate
import app.library.entity.PointUpdateDao
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The constructor is empty and dependencies arrive by field injection, so every lateinit field
 * below must be set before onViewCreated runs, or reading it throws
 * UninitializedPropertyAccessException.
 */
class EditLineFragment @Inject constructor() :
    BaseFragment(R.layout.edit_waypoint_fragment),
    MapViewConfigurationProvider {

    private val views by viewBindingDelegate(EditWaypointFragmentBinding::bind)

    private val navArgs: EditLineFragmentArgs by navArgs()

    // Loading ----------------------------------------------------------------

    private fun loadLine() {
        // UUID.fromString throws IllegalArgumentException if the navigation argument is not a
        // valid UUID string.
        val lineUuid = UUID.fromString(navArgs.lineUuid)
        editLineViewModel.loadLineDetails(lineUuid)
        // Hides waypoints and filters the map lines to this one UUID, so the map shows only the
        // line being edited.
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints
        mapLines.filter = MapLines.Filter.ShowLine(lineUuid)
    }

    // Initialization ----------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading comes first, so the view model's request and the map filters are in place before
        // observers and collectors start.
        loadLine()
        registerMapObservers()
        initViews()
        setupBottomSheet()
        initFlows()
    }

    private fun registerMapObservers() {
        // Observers are added to the view lifecycle, not the fragment's, so they follow the view's
        // creation and destruction rather than the fragment instance.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(mapLineObserver)
            addObserver(mapAnnotationObserver)
            addObserver(
                mapRenderer.createLifecycleObserver(
                    views.map,
                    mapView,
                ),
            )
        }
    }

    private fun setupBottomSheet() {
        // Uses the full display height, not the fragment's height. On a 2000 px tall display the
        // peek height is 2000 × 0.4 = 800 px.
        val peekHeight = (
            Resources.getSystem().displayMetrics.heightPixels * DETAILS_PAGE_LARGE_TAP_AREA_PERCENTAGE
            ).roundToInt()
        val bottomSheetFragmentManager = childFragmentManager
        BottomSheetBehavior.from(views.bottomSheetContent).apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
            // Collapsed and not draggable, the sheet stays at its peek height.
            isDraggable = false
            this.peekHeight = peekHeight
        }
        // The sheet's max height is its peek height (this library's behaviour has no maxHeight).
        views.bottomSheetContent.layoutParams.height = peekHeight
        // After recreation the child fragment manager restores the sheet fragment itself, so
        // adding it only when the tag is missing avoids a second copy.
        val fragment = bottomSheetFragmentManager.findFragmentByTag(EDIT_LINE_BOTTOM_SHEET_FRAGMENT_TAG)
        if (fragment == null) {
            bottomSheetFragmentManager.beginTransaction()
                .add(R.id.bottomSheetContent, EditLineBottomSheetFragment(), EDIT_LINE_BOTTOM_SHEET_FRAGMENT_TAG)
                .commit()
        }
    }

    private fun initFlows() {
        // Only the projection from each non-null result is applied, and the corner radius computed
        // from the fixed ratio is ignored. The size source turns rxbinding layout changes into a
        // flow, so a new projection can follow each layout of the map.
        viewLifecycleOwner.lifecycleScope.launch {
            // update the map projection from the line bounds and the size of the map view.
            savedTabHelper.calculateMapProjectionAndCornerRadiusForDetailsState(
                editLineViewModel.lineMbrFlow.map { DetailsMapProjectionUseCase.MbrAndZoom(it, DETAILS_ZOOM) },
                flowOf(REFERENCE_BOUNDS_SIDE_TO_CORNER_RADIUS_RATIO),
                views.map.layoutChanges().filter {
                    // Layout passes with a zero width or height are dropped, so no projection is
                    // computed for an unmeasured map view.
                    views.map.width > 0 && views.map.height > 0
                }.map {
                    views.map.width to views.map.height
                }.asFlow(),
            ).filterNotNull().collect { (projection, _) -> mapView.setProjection(projection) }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Save stays disabled until the view model reports changes.
            editLineViewModel.lineHasChangesFlow.collect { hasChanges ->
                views.saveButton.isEnabled = hasChanges
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Nothing is done with a loaded value.
            editLineViewModel.loadedLineFlow.collect { }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each non-null baseline re-applies its colour to the map line, so colour changes in
            // the baseline show on the map.
            editLineViewModel.baselineFlow.collect {
                it?.let { baselineLine ->
                    mapLineObserver.setLineColor(baselineLine.uuid, baselineLine.lineColor)
                }
            }
        }
    }

    private fun initViews() {
        views.currentLocationButton.setVisibleOrElse(false)

        views.toolbar.apply {
            setNavigationOnClickListener { createNavigationHelper().popBackStack() }
            setTitle(R.string.customize_course_page_title)
        }

        views.layersButton.setOnClickListener {
            // Opening map settings goes through the activity-scoped shared view model rather than
            // navigating directly.
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }

        // The visible rect is read on every emission, even a null one, but navigation to map
        // settings happens only when a tooltip state is present.
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { tooltipState ->
            val mapBounds = GeoPointConverter.toParcelableGeoRect(mapView.currentProjection.visibleRect)
            tooltipState?.let {
                createNavigationHelper().navigateToDirections(
                    EditLineFragmentDirections.createMapSettingsAction(
                        mapBounds,
                        state = tooltipState,
                    ),
                )
            }
        }

        views.saveButton.setOnClickListener {
            // The write runs on the IO dispatcher in the view lifecycle scope, while the back
            // stack is popped right away without waiting for it.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                editLineViewModel.baselineFlow.value?.let { baselineLine ->
                    val name = baselineLine.name.ifBlank {
                        baselineLine.creationDate?.let { dateFormatter.formatDate(it) } ?: ""
                    }
                    // Stores the colour by its index and passes the current time with the update.
                    lineRepository.updateNameAndColor(baselineLine.uuid, name, baselineLine.lineColor.index, Date())
                }
            }
            createNavigationHelper().popBackStack()
        }
    }

    companion object {
        private const val EDIT_LINE_BOTTOM_SHEET_FRAGMENT_TAG = "EDIT_LINE_BOTTOM_SHEET_FRAGMENT_TAG"
        /**
         * Fraction of the display height used as both the sheet's peek height and its fixed layout
         * height.
         */
        private const val DETAILS_PAGE_LARGE_TAP_AREA_PERCENTAGE = 0.4f
        /**
         * Wrapped in flowOf in initFlows, so the projection calculation receives it as a single
         * constant value.
         */
        private const val REFERENCE_BOUNDS_SIDE_TO_CORNER_RADIUS_RATIO = 0.42f
        /** The zoom the line's map starts from before it is fitted to the line (as a waypoint's). */
        private const val DETAILS_ZOOM = 15
    }

    @Inject
    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory

    @Inject
    lateinit var mapLineObserver: MapLineObserver

    @Inject
    lateinit var mapAnnotationObserver: MapAnnotationObserver

    @Inject
    lateinit var mapRenderer: MapHostLifecycleFactory

    /**
     * Activity-scoped, so other fragments in the same activity share this instance. The factory,
     * built from mapView, is used only when the view model is first created.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsFactory.createFactory(mapView)
    }

    @Inject
    lateinit var mapView: MapProjectionController

    @Inject
    lateinit var mapLines: MapLines

    @Inject
    lateinit var mapWaypoints: MapWaypoints

    @Inject
    lateinit var savedTabHelper: SavedTabHelper

    @Inject
    lateinit var editLineFactory: EditLineViewModelFactory

    @Inject
    lateinit var lineRepository: PointUpdateDao

    @Inject
    lateinit var dateFormatter: DateFormatter

    /**
     * Scoped to this fragment and built lazily by the injected factory on first access.
     */
    private val editLineViewModel: EditLineViewModel by viewModels { editLineFactory.viewModelFactory() }

    /**
     * Reuses the waypoint details map configuration for this screen.
     */
    override val mapViewConfiguration = MapViewConfiguration.WaypointDetails
}

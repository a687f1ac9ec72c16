/*
 * Hosts the edit-waypoint screen: a map with a bottom sheet that holds a child sheet fragment and
 * a Compose category selector that moves with the sheet. The view is built in onCreateView, then
 * onViewCreated loads the waypoint, binds map observers, wires the buttons, sets up the sheet and
 * starts the flow collectors, in that order. Collectors tied to the view lifecycle pass view-model
 * streams to helper collector objects that receive this fragment. The sheet's slide offset is fed
 * back to the view model as a zoom value. onResume keeps the map centre on the saved waypoint, or
 * on the device when the waypoint has no centre.
 */
package ui.compose.saved.waypoint

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.EditWaypointFragmentBinding
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.composethemeadapter.MdcTheme
import app.coordinates.CoordinateFormatter
import geomath.CoordinateParser
import geomath.GeoPointConverter
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import com.jakewharton.rxbinding3.view.layoutChanges
import location.ExploreLocationManager
import location.LocationServicesState
import app.settings2.UnitPreferences
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory

class EditWaypointFragment : BaseFragment(R.layout.edit_waypoint_fragment), MapViewConfigurationProvider {
    private var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null
    /**
     * When true, the next onResume clears it and, if location services are Active, sets the
     * waypoint location to the last known device point.
     */
    internal var locationRequested = false
    /**
     * Kept so that each onResume cancels the previous centre collector before starting a new one,
     * so only one runs at a time.
     */
    private var mapCenterJob: Job? = null

    @Inject
    lateinit var coordinateParser: CoordinateParser
    @Inject
    lateinit var unitPreferences: UnitPreferences
    @Inject
    lateinit var mapLineObserver: MapLineObserver
    @Inject
    lateinit var mapAnnotationObserver: MapAnnotationObserver
    @Inject
    lateinit var mapViewController: MapHostLifecycleFactory
    @Inject
    lateinit var mapSettings: MapProjectionController
    @Inject
    lateinit var viewModelFactory: EditWaypointViewModelFactory
    @Inject
    internal lateinit var mapSettingsViewModelFactory: MapSettingsViewModelFactory
    @Inject
    lateinit var mapLines: MapLines
    @Inject
    lateinit var mapWaypoints: MapWaypoints
    @Inject
    lateinit var savedTabHelper: SavedTabHelper
    @Inject
    lateinit var locationManager: ExploreLocationManager
    @Inject
    lateinit var layerController: CoordinateFormatter

    private var _binding: EditWaypointFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    internal val binding get() = _binding!!
    val editWaypointViewModel: EditWaypointViewModel by viewModels {
        viewModelFactory.viewModelFactory
    }
    /**
     * Scoped to the activity, so the tooltip state read in initializeFlows is shared with other
     * screens in that activity.
     */
    internal val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsViewModelFactory.createFactory(mapSettings)
    }
    val navArgs: EditWaypointFragmentArgs by navArgs()

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.WaypointDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A showAddNotes argument marks the keyboard as visible, which makes setupBottomSheetState
        // open the sheet expanded.
        editWaypointViewModel.setKeyboardVisible(navArgs.showAddNotes)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditWaypointFragmentBinding.inflate(inflater, container, false)
        binding.composeView.apply {
            // The composition is disposed with the view tree, which matches _binding being cleared
            // in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MdcTheme {
                    EditIconCategorySelector(editWaypointViewModel)
                }
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (locationRequested) {
            locationRequested = false
            if (locationManager.getLocationServicesState() == LocationServicesState.Active) {
                editWaypointViewModel.setWaypointLocation(locationManager.getLastKnownGeoPoint())
            }
        }
        // The job runs in the view lifecycle scope, so it also ends when the view is destroyed,
        // even without this cancel.
        mapCenterJob?.cancel()
        mapCenterJob = viewLifecycleOwner.lifecycleScope.launch {
            val deviceLocationFlow = locationManager.defaultLocationObservable().asFlow().map { it.point }
                .distinctUntilChanged()
            val waypointFlow = editWaypointViewModel.observeSavedWaypoint()
            // combine emits only after both flows have produced a value, and again whenever either
            // one changes.
            combine(
                deviceLocationFlow,
                waypointFlow.map { it.centerPoint }.distinctUntilChanged()
            ) { devicePosition, waypointPosition ->
                waypointPosition ?: devicePosition
            }.collect {
                editWaypointViewModel.handleIntent(EditWaypointIntent.SetMapCenterLocation(it))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // True if the bottom sheet is expanded
        outState.putBoolean(
            SAVED_BOTTOM_SHEET_BEHAVIOR_STATE,
            bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // True if the bottom sheet was previously expanded
        val sheetWasExpanded = savedInstanceState?.getBoolean(SAVED_BOTTOM_SHEET_BEHAVIOR_STATE) ?: false
        loadWaypoint()
        bindLifecycleObservers()
        setupListeners()
        // The restored expanded flag is used only here, when the sheet's first state is chosen.
        setupBottomSheet(sheetWasExpanded)
        initializeFlows()
    }

    private fun initializeFlows() {
        // Map position
        viewLifecycleOwner.lifecycleScope.launch {
            val projectionDataFlow = editWaypointViewModel.mapProjectionData()
            val compassBearingFlow = editWaypointViewModel.observeZoom()
            // Only layout passes where height is non-zero and matches the measured height are
            // kept, so half-done layouts do not send a zero-sized map; the Rx stream becomes a
            // Flow at the end.
            val mapSizeFlow = binding.map.layoutChanges().filter {
                binding.map.measuredHeight != 0 && binding.map.measuredHeight == binding.map.height
            }.map {
                Pair(binding.map.measuredWidth, binding.map.measuredHeight)
            }.asFlow()
            savedTabHelper.calculateMapProjectionAndCornerRadiusForWaypointDetailsState(
                projectionDataFlow, compassBearingFlow, mapSizeFlow
            ).filterNotNull().map { it.mapProjection to it.cornerRadius.toDouble() }
                .collect(MapPositionCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            editWaypointViewModel.observeCanSaveWaypoint().distinctUntilChanged()
                .collect(SaveButtonCollector(this@EditWaypointFragment))
        }
        sharedMapSettingsViewModel.getToolTipState().distinctUntilChanged().observe(viewLifecycleOwner) {
            // The visible rectangle is read when the tooltip state changes, so the settings screen
            // gets the map area shown at that moment.
            val currentPosition = mapSettings.currentProjection.visibleRect
            if (it != null) {
                createNavigationHelper().navigateToDirections(
                    EditWaypointDirections.actionEditWaypointFragmentToMapSettings(
                        GeoPointConverter.toParcelableGeoRect(currentPosition), state = it
                    )
                )
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeSavedWaypoint().distinctUntilChanged()
                .collect(WaypointSymbolCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeClickEvents()
                .filter { it.value == WaypointIconState.NoIcon }
                .map { it.take() }
                .collect(LocationStateCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeKeyboardVisibility().distinctUntilChanged()
                .collect(BottomSheetCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeClickEvents()
                .filter { it.value != WaypointIconState.NoIcon }
                .collect(MapEventCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeSelectedTab().collect(WaypointIconCollector(this@EditWaypointFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            editWaypointViewModel.observeLocationUpdates().collect(CurrentLocationCollector(this@EditWaypointFragment))
        }
    }

    // region UI Updates
    fun setupBottomSheet(cardIsExpanded: Boolean) {
        // Uses the whole display's height, not this view's. For example, a 2000 px screen gives a
        // peek height of 800 px.
        val peekHeight = (Resources.getSystem().displayMetrics.heightPixels * BOTTOM_SHEET_PEEK_SCREEN_HEIGHT_RATIO).roundToInt()
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetContent)

        bottomSheetBehavior.state = setupBottomSheetState(cardIsExpanded)
        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is 0 when collapsed and 1 when expanded, the same values
                // setupBottomSheetState sets at start.
                editWaypointViewModel.setZoom(slideOffset)
                // Transformation for compose panel
                val stop = binding.bottomSheetContent.height - binding.bottomSheetContent.top
                with(binding.composeView) {
                    translationY = (stop - this.height).toFloat()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state other than expanded, including dragging and settling, hides the
                // keyboard and brings back the rounded corners.
                binding.bottomSheetContent.radius = if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    0f
                } else {
                    editWaypointViewModel.updateKeyboardVisibility(false)
                    resources.getDimension(R.dimen.corner_radius_very_small)
                }
            }
        })
        this.bottomSheetBehavior = bottomSheetBehavior
        // Places the Compose panel at once, because onSlide runs only after the sheet moves.
        updateComposeTranslation(peekHeight, cardIsExpanded)
        var sheetFragment = childFragmentManager.findFragmentByTag(EDIT_WAYPOINT_BOTTOM_SHEET_FRAGMENT_TAG)
        // After recreation the child fragment is found again by its tag, so a second sheet
        // fragment is not added.
        if (sheetFragment == null) {
            sheetFragment = EditWaypointBottomSheetFragment()
            childFragmentManager.beginTransaction()
                .add(
                    R.id.bottomSheetContent,
                    sheetFragment, EDIT_WAYPOINT_BOTTOM_SHEET_FRAGMENT_TAG
                ).commit()
        }
    }

    // Calculates the state that the bottom sheet should transition to.
    fun setupBottomSheetState(cardIsExpanded: Boolean): Int {
        // The sheet starts collapsed only when the keyboard is hidden and the sheet was not
        // expanded before; either condition alone opens it expanded.
        return if (!editWaypointViewModel.isKeyboardVisible() && !cardIsExpanded) {
            // The zoom is set to the slide offset of the chosen state, so the map matches the
            // sheet before any slide event.
            editWaypointViewModel.setZoom(DEFAULT_BOTTOMSHEET_ZOOM_VALUE)
            binding.bottomSheetContent.radius = resources.getDimension(
                R.dimen.corner_radius_very_small
            )
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            editWaypointViewModel.setZoom(1.0f)
            binding.bottomSheetContent.radius = 0f
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun bindLifecycleObservers() {
        // Observers join the view lifecycle, not the fragment's, so they stop and start with the
        // view and are not kept across view recreation.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(mapLineObserver)
            addObserver(mapAnnotationObserver)
            addObserver(mapViewController.createLifecycleObserver(binding.map, mapSettings))
        }
    }

    fun setupListeners() {
        with(binding) {
            toolbar.apply {
                setNavigationOnClickListener { onNavigateUpClick() }
                setTitle(R.string.edit_waypoint_page_title)
            }
            currentLocationButton.setOnClickListener { onCurrentLocationClick(it) }
            layersButton.setOnClickListener { onLayersClick(it) }
            saveButton.setOnClickListener { onSaveClick(it) }
        }
    }

    private fun onNavigateUpClick() {
        createNavigationHelper().navigateUp()
    }

    private fun onCurrentLocationClick(view: View) {
        // Current-location taps send NoIcon, the only value that the click-event stream in
        // initializeFlows routes to the location collector.
        editWaypointViewModel.handleClick(WaypointIconState.NoIcon)
    }

    fun loadWaypoint() {
        // UUID.fromString throws IllegalArgumentException if the navigation argument is not a
        // valid UUID string.
        val waypointUuid = UUID.fromString(navArgs.waypointUuid)
        editWaypointViewModel.loadWaypointDetails(waypointUuid)
        // The map is set to draw no lines and to request only this waypoint.
        mapLines.filter = MapLines.Filter.ShowNoLines
        mapWaypoints.state = MapWaypoints.WaypointsRequest.ShowWaypoint(waypointUuid)
    }

    private fun onLayersClick(view: View) {
        // Each button sends its own WaypointIconState; any value other than NoIcon reaches
        // MapEventCollector.
        editWaypointViewModel.handleClick(WaypointIconState.LoadingIcon)
    }

    private fun onSaveClick(view: View) {
        editWaypointViewModel.handleClick(WaypointIconState.ErrorIcon)
    }

    fun updateComposeTranslation(peekHeight: Int, cardIsExpanded: Boolean) {
        // getIdentifier returns 0 when the resource is absent, and then no offset is applied.
        val statusBarID = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The status bar height is subtracted only in landscape.
        val yOffset = if (statusBarID > 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resources.getDimensionPixelSize(statusBarID)
        } else {
            0
            }
        // Transformation for compose pane
        val start = if (cardIsExpanded) {
            // Expanded example: a 2000 px screen with a 168 px toolbar in portrait gives a start
            // of 1832.
            Resources.getSystem().displayMetrics.heightPixels -
                    resources.getDimensionPixelSize(R.dimen.default_toolbar_height) -
                    yOffset
        } else {
            peekHeight
        }
        with(binding.composeView) {
            // The panel sits one controller height above the start edge. For example, 800 − 120
            // gives 680 when collapsed.
            translationY = (start - this@EditWaypointFragment.resources.getDimensionPixelSize(
                R.dimen.edit_waypoint_category_controller_height)).toFloat()
        }
    }
    // endregion

    private companion object {
        private const val EDIT_WAYPOINT_BOTTOM_SHEET_FRAGMENT_TAG = "EDIT_WAYPOINT_BOTTOM_SHEET_FRAGMENT_TAG"
        private const val SAVED_BOTTOM_SHEET_BEHAVIOR_STATE = "SAVED_BOTTOM_SHEET_BEHAVIOR_STATE"
        /**
         * Equals the slide offset of a collapsed sheet, so the initial zoom matches onSlide
         * values.
         */
        private const val DEFAULT_BOTTOMSHEET_ZOOM_VALUE = 0.0f
        /**
         * Share of the full display height used as the collapsed sheet's peek height.
         */
        private const val BOTTOM_SHEET_PEEK_SCREEN_HEIGHT_RATIO = 0.4f
    }
}

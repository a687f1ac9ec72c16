/*
 * Shows one saved line on a map under a draggable bottom sheet of details and routes the user's
 * actions from it to other screens. The line's UUID comes from the navigation arguments: it is
 * handed to the view model and used to set the injected map state objects, so the map draws only
 * this line. After that, map lifecycle observers, the toolbar, the sheet and the route-start
 * handler are attached, and then four flow collectors start. The sheet's slide offset goes to the
 * view model as opacity. That opacity, the line's bounding rectangle and the map's size feed the
 * map projection and the sheet's corner radius. Full expansion of the sheet sets the export flag,
 * which shows the toolbar, and a confirmed delete pops this screen.
 */
package ui.compose.saved.line

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.view.layoutChanges
import geomath.GeoPointConverter
import geomath.TileSource
import geomath.ParcelableGeoPoint2d
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import base.BaseFragment
import share.ShareIntents
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.toCollectionObjectType
import ui.collection.collectionitems.toItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.compose.util.DetailsMapProjectionUseCase
import ui.details.MapInsets
import ui.map.MapAnnotationObserver
import ui.map.MapLineObserver
import ui.map.MapLinePoints
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.ElevationProfileMapAnnotationObserver
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.map.MapHostLifecycleFactory
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.viewBindingDelegate
import java.util.UUID
import javax.inject.Inject
import com.garmin.android.apps.explore.databinding.SavedTabDetailsFragmentBinding

/**
 * Supplies the fixed LineDetail map configuration to whatever reads it through
 * MapViewConfigurationProvider.
 */
class LineDetailsFragment : BaseFragment(R.layout.saved_tab_details_fragment), MapViewConfigurationProvider {

    /**
     * Binds the layout passed to BaseFragment, so it can only be used while the fragment has a
     * view.
     */
    private val views: SavedTabDetailsFragmentBinding by viewBindingDelegate(SavedTabDetailsFragmentBinding::bind)

    @Inject lateinit var mapView: MapProjectionController
    @Inject lateinit var savedTabHelper: SavedTabHelper
    @Inject lateinit var dependencies: LineDetailsDependencies
    @Inject internal lateinit var mapSettingsController: MapSettingsViewModelFactory
    @Inject lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private var navigationStartActionHandler: NavigationStartActionHandler? = null

    @Inject lateinit var mapAnnotationObserver: MapAnnotationObserver
    @Inject lateinit var mapLineObserver: MapLineObserver
    @Inject lateinit var mapViewObserver: MapHostLifecycleFactory
    @Inject lateinit var mapLines: MapLines
    @Inject lateinit var mapWaypoints: MapWaypoints
    @Inject lateinit var mapLinePoints: MapLinePoints
    @Inject lateinit var elevationProfileObserver: ElevationProfileMapAnnotationObserver
    @Inject lateinit var mapLocator: TileSource
    @Inject lateinit var detailsHelper: MapInsets

    private val lineDetailsViewModel: LineDetailsViewModel
        get() = lineDetailsViewModelDelegate.value
    /**
     * Scoped to this fragment. The factory lambda runs only when the value is first read, so
     * dependencies must already be injected by then.
     */
    private val lineDetailsViewModelDelegate = viewModels<LineDetailsViewModel>(ownerProducer = { this }, factoryProducer = { dependencies.viewModelFactory })

    /**
     * Activity-scoped, so this state is shared with other fragments of the same activity. Its
     * factory reads the injected mapView, so the same injection rule applies.
     */
    private val mapSettingsSharedViewModelDelegate = activityViewModels<MapSettingsSharedViewModel> { mapSettingsController.createFactory(mapView) }

    private val mapSettingsSharedViewModel: MapSettingsSharedViewModel
        get() = mapSettingsSharedViewModelDelegate.value

    /**
     * Activity-scoped, so route-start state outlives this fragment's view.
     */
    private val navigationMasterViewModelDelegate = activityViewModels<NavigationMasterFragmentViewModel> { navigationViewModelFactory.createFactory() }

    private val navigationMasterViewModel: NavigationMasterFragmentViewModel
        get() = navigationMasterViewModelDelegate.value

    private val navArgs: LineDetailsFragmentArgs by navArgs()

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so it is registered once per fragment instance, not once per
        // view creation.
        addDeleteConfirmationListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading and map filtering come first, so the observers and collectors set up below start
        // against this line's state.
        loadLineData()
        registerLifecycleObservers()
        setupToolbar()
        setupBottomSheet()
        setupNavigationStartHandler()

        views.layersButton.setOnClickListener { onLayersClick(it) }
        views.backButton.setOnClickListener { onBackButtonClick(it) }

        // A null page state does nothing. A non-null one opens map settings with the map's visible
        // rectangle, which is read on every emission.
        mapSettingsSharedViewModel.getToolTipState().observe(viewLifecycleOwner) { settingsPageState ->
            val rect = mapView.currentProjection.visibleRect
            settingsPageState?.let {
                createNavigationHelper().navigateToDirections(LineDetailsFragmentDirections.toMapSettings(GeoPointConverter.toParcelableGeoRect(rect), state = settingsPageState))
            }
        }
        initializeFlows()
    }

    private fun addDeleteConfirmationListener() {
        // A missing flag defaults to false, so only an explicit true result pops this screen.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
            if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
                createNavigationHelper().popBackStack()
            }
        }
    }

    private fun setupNavigationStartHandler() {
        // A new handler is made for each view and observes the view lifecycle, so it never
        // outlives the view it was made for.
        navigationStartActionHandler = NavigationStartActionHandler(this, viewLifecycleOwner, navigationMasterViewModel, NavigationStarterSource.DetailsPage)
        navigationStartActionHandler?.let { viewLifecycleOwner.lifecycle.addObserver(it) }
    }

    private fun setupBottomSheet() {
        // The peek height is the lowest the sheet can rest, because isHideable is false below.
        val peekHeight = resources.getDimensionPixelSize(R.dimen.saved_tab_details_line_details_bottom_sheet_card_peek_height)
        bottomSheetBehavior = BottomSheetBehavior.from(views.bottomSheetContent).apply {
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            halfExpandedRatio = 0.65f
            // With fit-to-contents off, the sheet has a half-expanded stop at 0.65 of the parent
            // height, and it opens there.
            isFitToContents = false
            setPeekHeight(peekHeight)
            isHideable = false

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The offset is 0 at peek height and 1 when fully expanded. It reaches the map
                    // projection through opacityF.
                    lineDetailsViewModel.setOpacity(slideOffset)
                    // The toolbar fades in over the last part of the slide
                    if (slideOffset > 0.9f) {
                        views.toolbar.visibility = View.VISIBLE
                        // The toolbar's alpha spans the last tenth of the slide. For example, an
                        // offset of 0.95 gives (0.95 - 0.9) / 0.1 = 0.5 alpha, and an offset of
                        // 1.0 gives full alpha.
                        views.toolbar.alpha = (slideOffset - 0.9f) / (1f - 0.9f)
                    } else {
                        views.toolbar.visibility = View.INVISIBLE
                        views.toolbar.alpha = 0f
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only the fully expanded state sets canExport to true. Half-expanded,
                    // collapsed, dragging and settling all set it to false. The canExportF
                    // collector then shows or hides the toolbar to match.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        lineDetailsViewModel.setCanExport(true)
                    } else {
                        lineDetailsViewModel.setCanExport(false)
                    }
                }
            })
        }


        val bottomSheetTag = "LINE_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG"
        with(childFragmentManager) {
            // If the child fragment manager has already restored the sheet fragment after
            // recreation, it is found by this tag and no second copy is added.
            if (findFragmentByTag(bottomSheetTag) == null) {
                val bottomSheetFragment = LineDetailsBottomSheetFragment()
                beginTransaction()
                    .replace(R.id.bottomSheetContent, bottomSheetFragment, bottomSheetTag)
                    .commit()
            }
        }
    }

    private fun registerLifecycleObservers() {
        viewLifecycleOwner.lifecycle.apply {
            // All four observers follow the view lifecycle. The map host observer is built for
            // this view's map and the injected mapView.
            addObserver(mapLineObserver)
            addObserver(mapAnnotationObserver)
            addObserver(elevationProfileObserver)
            addObserver(mapViewObserver.createLifecycleObserver(views.map, mapView))
        }
    }

    private fun setupToolbar() {
        views.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { onToolbarNavigationClick(it) }
        }
    }

    private fun onToolbarNavigationClick(view: View) {
        createNavigationHelper().popBackStack()
    }

    private fun initializeFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each bounding rectangle is paired with DETAILS_ZOOM. Layout changes pass only when
            // the map has a nonzero width and height, so no projection is computed for an
            // unmeasured map. Null results are dropped, and each remaining pair sets the sheet's
            // corner radius and then the map projection.
            savedTabHelper.calculateMapProjectionAndCornerRadiusForDetailsState(
                lineDetailsViewModel.getLineMbr().map { DetailsMapProjectionUseCase.MbrAndZoom(it, DETAILS_ZOOM) },
                lineDetailsViewModel.opacityF,
                views.map.layoutChanges()
                    .filter { views.map.width > 0 && views.map.height > 0 }
                    .map { views.map.width to views.map.height }
                    .asFlow()
            ).filterNotNull().collect { (projection, cornerRadius) ->
                views.bottomSheetContent.setRadius(cornerRadius)
                mapView.setProjection(projection)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The title is read from the current UI state only when canNavigate changes. A null or
            // blank name gives an empty title, as does canNavigate being false.
            lineDetailsViewModel.canNavigateF.distinctUntilChanged().collect {
                views.toolbar.title = if (it) {
                    lineDetailsViewModel.mutableUiState.value.name.takeIf { s -> !s.isNullOrBlank() } ?: ""
                } else ""
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            lineDetailsViewModel.clickEvents.collect {
                // When take() returns null, this emission is skipped and no navigation helper is
                // created.
                val clickEvent = it.take() ?: return@collect
                val navHelper = createNavigationHelper()

                when (clickEvent) {
                    // This collector does nothing for a back click.
                    LineDetailsAction.BackClick -> Unit
                    LineDetailsAction.PointsClick -> navHelper.navigateToDirections(
                        ui.details.line.LineDetailsFragmentDirections.actionLineDetailsToPointsList(navArgs.lineUuid)
                    )
                    // The dialog's answer returns through the listener registered in
                    // addDeleteConfirmationListener.
                    LineDetailsAction.DeleteClick -> showDeleteDialog()
                    is LineDetailsAction.Navigate -> navigateToLibraryItem(clickEvent.uuid, clickEvent.name, clickEvent.centerPoint, clickEvent.lineType)
                    is LineDetailsAction.Share -> shareGpxFile(clickEvent.uuid, clickEvent.name)
                    is LineDetailsAction.CollectionClick -> navHelper.navigateToDirections(
                        LineDetailsFragmentDirections.toCollectionDetails(
                            clickEvent.collectionUuid.toString()
                        )
                    )

                    // The UUID string from the arguments is passed as it is, without parsing.
                    LineDetailsAction.ExportClick ->
                        navHelper.navigateToDirections(LineDetailsFragmentDirections.toEditLine(navArgs.lineUuid))

                    LineDetailsAction.SaveClick -> navHelper.navigateToDirections(
                        LineDetailsFragmentDirections.toAddToCollections(
                            navArgs.lineUuid, "COURSE"
                        )
                    )

                    LineDetailsAction.EditClick -> navHelper.navigateToDirections(
                        LineDetailsFragmentDirections.toAddToCollections(
                            navArgs.lineUuid, "COURSE"
                        )
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Only changes are acted on. True shows the toolbar at full alpha and false hides it,
            // which overrides whatever onSlide set last.
            lineDetailsViewModel.canExportF.distinctUntilChanged().collect {
                if(it){
                    views.toolbar.visibility = View.VISIBLE
                    views.toolbar.alpha = 1f
                } else {
                    views.toolbar.visibility = View.INVISIBLE
                    views.toolbar.alpha = 0f
                }
            }
        }
    }

    private fun loadLineData() {
        // UUID.fromString throws IllegalArgumentException on a malformed string, which would fail
        // view creation.
        val lineUuid = UUID.fromString(navArgs.lineUuid)
        lineDetailsViewModel.loadLineDetails(lineUuid)
        // The map shows only this line, hides waypoints and draws this line's points with
        // user-selected symbols.
        mapLines.filter = MapLines.Filter.ShowLine(lineUuid)
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints
        mapLinePoints.request(MapLinePoints.Request.Line(lineUuid, MapLinePoints.SymbolMode.USER_SELECTED))
    }

    private fun onLayersClick(view: View) {
        // Pushes a fresh map settings page state to the activity-scoped shared view model.
        mapSettingsSharedViewModel.pushState(MapSettingsPageState.MapsSettings())
    }

    private fun onBackButtonClick(view: View) {
        createNavigationHelper().popBackStack()
    }

    private fun showDeleteDialog() {
        val lineUuid = UUID.fromString(navArgs.lineUuid)

        // The item type comes from the line type in the current UI state at the moment the dialog
        // is opened.
        DeleteItemsDialogFragment.newInstance(
            setOf(UUIDAndItemType(lineUuid, lineDetailsViewModel.mutableUiState.value.lineType.toItemType())),
            singularDelete = true
        ).show(parentFragmentManager, "deleteItems")
    }

    private fun shareGpxFile(uuid: UUID, name: String) {
        // The chooser gets a callback built from the same context, with a line share intent that
        // carries the UUID and name.
        startActivity(
            ShareIntents.createChooserIntent(
                requireContext(),
                ShareIntents.createLineShareIntent(uuid, name),
                resources.getText(R.string.label_share_gpx_file),
                ShareIntents.createChooserCallback(requireContext())
            )
        )
    }

    private fun navigateToLibraryItem(uuid: UUID, name: String, point: ParcelableGeoPoint2d, type: LineType) {
        // The line type is converted to an item type and then to a collection object type. The
        // point is passed through as the item's location, and null fills the fifth argument.
        navigationMasterViewModel.handleNavigationButtonClick(
            NavigationItem.LibraryItem(uuid, NavigationType.SavedLine, name, point, null ,type.toItemType().toCollectionObjectType()),
            NavigationStarterSource.SavedTab)
    }

    companion object {
        /** The zoom the line's map starts from before it is fitted to the line (as a waypoint's). */
        private const val DETAILS_ZOOM = 15
    }
}

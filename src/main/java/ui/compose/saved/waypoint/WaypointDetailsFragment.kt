/*
 * Shows one saved waypoint on a map with a draggable bottom sheet of details, and routes the
 * sheet's click events to navigation, sharing, deletion and editing screens. On view creation it
 * loads the waypoint named by the navigation argument into WaypointDetailsViewModel and limits the
 * map to that single waypoint with no lines. It then ties map and navigation observers to the view
 * lifecycle and collects the view model's flows. The sheet's slide offset is written into the view
 * model, and SavedTabHelper combines it with the map size to derive the map projection and the
 * sheet's corner radius. Coordinate edits arrive through an Rx stream and delete confirmations
 * through a fragment result, both registered in onCreate.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.library.entity.CollectionDao
import app.library.entity.DeleteDao
import app.library.entity.ItemUpdateDao
import app.library.entity.TransactionDao
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SavedTabDetailsFragmentBinding
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapProjectionController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import geomath.TileSource
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger2
import com.jakewharton.rxbinding3.view.layoutChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import share.ShareIntents
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.details.MapInsets
import ui.details.editcoordinates.coordinatesViewModel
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
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.viewBindingDelegate
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.filterNotNull

/** Fragment showing details of a waypoint. */
internal class WaypointDetailsFragment : BaseFragment(R.layout.saved_tab_details_fragment), MapViewConfigurationProvider {

    /**
     * Tells the map host which configuration to use for this screen; it is fixed for the
     * fragment's whole life.
     */
    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.WaypointDetails

    private val views: SavedTabDetailsFragmentBinding by viewBindingDelegate(SavedTabDetailsFragmentBinding::bind)
    /**
     * Scoped to this fragment, so the loaded waypoint state outlives a recreated view; the factory
     * lambda is only read on first access, after injection has run.
     */
    private val waypointViewModel: WaypointDetailsViewModel by viewModels(factoryProducer = { viewModelFactory.createViewModelFactory() })
    /**
     * Scoped to the activity, so navigation started here goes through the same instance as other
     * screens in that activity.
     */
    private val navigationMasterViewModel: NavigationMasterFragmentViewModel by activityViewModels(factoryProducer = { navigationViewModelFactory.createFactory() })
    /**
     * Assigned in initNavigationStartHandler during onViewCreated; reading it before then throws.
     */
    private lateinit var navigationStartHandler: NavigationStartActionHandler
    /**
     * The factory lambda reads mapController, so this view model must not be accessed before
     * injection has filled that field.
     */
    private val mapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels(factoryProducer = { mapSettingsFactory.createFactory(mapController) })
    @Inject lateinit var viewModelFactory: WaypointDetailsViewModelFactory
    @Inject lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory
    @Inject lateinit var mapSettingsFactory: MapSettingsViewModelFactory
    @Inject lateinit var mapRenderer: MapHostLifecycleFactory

    @Inject lateinit var mapController: MapProjectionController

    @Inject lateinit var mapWaypoints: MapWaypoints

    @Inject lateinit var mapLines: MapLines

    @Inject internal lateinit var annotationObserver: MapAnnotationObserver

    @Inject internal lateinit var lineObserver: MapLineObserver

    @Inject lateinit var collectionStore: CollectionLineStore

    @Inject lateinit var savedTabHelper: SavedTabHelper

    @Inject lateinit var detailsRouter: MapInsets

    @Inject lateinit var geoFormatter: TileSource

    @Inject lateinit var viewStateHolder: CollectionDao

    @Inject lateinit var argsHolder: DeleteDao

    @Inject lateinit var transactionDao: TransactionDao

    @Inject lateinit var coordinateFormatter: ElevationService

    @Inject lateinit var coordinateUpdater: ItemUpdateDao

    /**
     * Holds waypointUuid as a string; each use parses it with UUID.fromString, which throws
     * IllegalArgumentException on a malformed value.
     */
    private val navArgs: WaypointDetailsFragmentArgs by navArgs()

    /**
     * Owns the coordinate-edit subscription, which is added in onCreate and disposed in onDestroy,
     * so it spans the fragment's life rather than the view's.
     */
    private val disposables = CompositeDisposable()

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onViewCreated so each listener is added once per fragment
        // instance and keeps working while the view is torn down and rebuilt.
        addDeleteConfirmationListener()
        addEditCoordinateListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the coordinate-edit subscription; a disposed CompositeDisposable also disposes
        // anything added to it afterwards.
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadWaypoint sets the map filters before setupMap attaches the map observers, and
        // initializeFlows runs last, after setupBottomSheet has registered the callback that feeds
        // getZoomLevel.
        loadWaypoint()
        setupMap()
        setupToolbar()
        setupBottomSheet()
        initNavigationStartHandler()
        views.layersButton.setOnClickListener {
            mapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }

        views.backButton.setOnClickListener {
            createNavigationHelper().popBackStack()
        }

        // A non-null tooltip state opens map settings with the current visible map rectangle
        // converted to a parcelable rect; a null state navigates nowhere, although the projection
        // is still read.
        mapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) {
            val projection = mapController.currentProjection
            val bounds = projection.visibleRect
            if (it != null) {
                createNavigationHelper().navigateToDirections(
                    WaypointDetailsFragmentDirections.actionWaypointDetailsFragmentToMapSettings(
                        GeoPointConverter.toParcelableGeoRect(bounds),
                        state = it
                    )
                )
            }
        }
        initializeFlows()
    }

    private fun addDeleteConfirmationListener() {
        // The dialog from showDeleteConfirmation answers under this key; only a true
        // DELETE_ITEM_BUNDLE_KEY leaves the screen, while a missing or false value keeps it open.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
            if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
                createNavigationHelper().popBackStack()
            }
        }
    }

    /**
     * Add edit coordinate listener to handle updating elevation when updating lat/long.
     */
    private fun addEditCoordinateListener() {
        // Parsed once when the listener is registered, so a malformed argument throws during
        // onCreate.
        val uuid = UUID.fromString(navArgs.waypointUuid)
        val disposable =
            coordinatesViewModel()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe { coordinate ->
                    Maybe.defer {
                        // A null elevation result is forwarded as null meters rather than stopping
                        // the update.
                        val elevation = coordinateFormatter.elevationAtPoint(coordinate)
                        coordinateUpdater.updateCoordinate(
                            uuid,
                            coordinate.latDegrees,
                            coordinate.lngDegrees,
                            elevation?.meters,
                            Date()
                        )
                            .toSingle { coordinate }
                            .toMaybe()
                    }
                        .doOnError { Logger2.error(it, "Update coordinate of %s failed", uuid) }
                        .onErrorComplete()
                }
                .subscribe({
                    // Nothing to do on success.
                }, {
                    // Reached only when the coordinate stream itself fails, because per-update
                    // errors are swallowed inside flatMapMaybe; after this the subscription has
                    // ended and no further edits are saved.
                    Logger2.error(it, "Update coordinate of %s failed", uuid)
                })

        disposables.add(disposable)
    }

    /**
     * Setup bottom sheet, child fragment and related UI elements.
     * Bottom sheet will be set to half expanded by default.
     */
    private fun setupBottomSheet() {
        // The collapsed height comes from a dimension resource; with isHideable false the sheet
        // cannot be dragged below it.
        val peekHeight = resources.getDimensionPixelSize(R.dimen.saved_tab_details_waypoint_details_bottom_sheet_card_peek_height)

        val bottomSheetBehavior = BottomSheetBehavior.from(views.bottomSheetContent).apply {
            // With isFitToContents false the sheet gets a separate half-expanded stop at 65
            // percent of the parent's height, and that is the starting state.
            halfExpandedRatio = 0.65f
            isFitToContents = false
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            this.peekHeight = peekHeight
            isHideable = false
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // slideOffset is 0 at the peek height and 1 fully expanded; the toolbar fades in
                // over the last tenth, so at 0.95 alpha is (0.95 - 0.9) / 0.1 = 0.5, at 1.0 it is
                // 1, and at or below 0.9 it is invisible.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Report the current slide offset to the view model
                    waypointViewModel.setZoomLevel(slideOffset)
                    // Fade in toolbar as the bottom sheet expands
                    if (slideOffset > 0.9f) {
                        views.toolbar.visibility = View.VISIBLE
                        views.toolbar.alpha = (slideOffset - 0.9f) / (1f - 0.9f)
                    } else {
                        views.toolbar.visibility = View.INVISIBLE
                        views.toolbar.alpha = 0f
                    }
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only the fully expanded state counts as centered; the getCentered collector
                    // then shows the toolbar at full alpha.
                    waypointViewModel.setCentered(newState == BottomSheetBehavior.STATE_EXPANDED)
                }
            })
        }
        // Stores the behavior in the field, which the local val of the same name shadows inside
        // this method.
        this.bottomSheetBehavior = bottomSheetBehavior

        // The tag lookup stops a child fragment restored after recreation from being added a
        // second time.
        val fragment = childFragmentManager.findFragmentByTag(WAYPOINT_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG)
        if (fragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.bottomSheetContent, WaypointDetailsBottomSheetFragment(), WAYPOINT_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG)
                .commit()
        }
    }

    private fun setupMap() {
        // All three observers follow the view lifecycle, so they receive its events, including
        // ON_DESTROY, when the view goes away while the fragment lives on.
        val lifecycle = viewLifecycleOwner.lifecycle
        lifecycle.addObserver(lineObserver)
        lifecycle.addObserver(annotationObserver)
        mapRenderer.createLifecycleObserver(views.map, mapController).also { lifecycle.addObserver(it) }
    }

    /**
     * Setup toolbar navigation icon and its click listener.
     * The title is set in the view model flow collection.
     */
    private fun setupToolbar() {
        val toolbar = views.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // Same action as backButton: pops this screen off the back stack.
        toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }
    }

    private fun initializeFlows() {
        // Each collector runs in the view lifecycle scope, so it is cancelled with the view and
        // started again by the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // layoutChanges emits on every layout, and the filter drops emissions while the map
            // has zero width or height, so a 1080 by 1920 map yields Pair(1080, 1920) only after a
            // real layout; null results are dropped, and each pair rounds the sheet's corners and
            // moves the map.
            savedTabHelper.calculateMapProjectionAndCornerRadiusForWaypointDetailsState(
                centerPoint = waypointViewModel.getWaypointCenter(),
                slideOffsetFlow = waypointViewModel.getZoomLevel(),
                mapWidthAndHeightFlow = views.map.layoutChanges()
                    .filter { views.map.width > 0 && views.map.height > 0 }
                    .map { Pair(views.map.width, views.map.height) }
                    .asFlow()
            ).filterNotNull().collect { (projection, cornerRadius) ->
                views.bottomSheetContent.setRadius(cornerRadius)
                mapController.setProjection(projection)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // While getLoading emits true the title is the current state's name, or empty when
            // blank; a false emission clears the title.
            waypointViewModel.getLoading().collect { loading ->
                views.toolbar.title = if (loading) {
                    waypointViewModel.getState().value.name.takeIf { it.isNotBlank() } ?: ""
                } else {
                    ""
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // take() may return null, which the null branch ignores; Done and Add both open
            // add-to-collections with type WAYPOINT, while Cancel and Back both open the edit
            // screen, Back with showAddNotes set.
            waypointViewModel.getClickEvents().collect { res ->
                when (val clicked = res.take()) {
                    is WaypointEvent.CollectionClick -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsFragmentToCollectionDetailsFragment(clicked.collectionUuid.toString()))
                    is WaypointEvent.Delete -> showDeleteConfirmation()
                    is WaypointEvent.Cancel -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsFragmentToEditWaypointFragment(navArgs.waypointUuid))
                    is WaypointEvent.EditCoordinates -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsFragmentToEditCoordinatesSaved(clicked.centerPoint))
                    is WaypointEvent.Navigate -> openInNavigation(clicked.uuid, clicked.name, clicked.centerPoint)
                    is WaypointEvent.Share -> shareGpx(clicked.uuid, clicked.name)
                    is WaypointEvent.Done -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsToAddToCollectionsFragment(navArgs.waypointUuid, "WAYPOINT"))
                    is WaypointEvent.Add -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsToAddToCollectionsFragment(navArgs.waypointUuid, "WAYPOINT"))
                    is WaypointEvent.Back -> createNavigationHelper().navigateToDirections(WaypointDetailsFragmentDirections.actionWaypointDetailsFragmentToEditWaypointFragment(navArgs.waypointUuid, showAddNotes = true))
                    null -> {}
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Writes toolbar visibility as onSlide also does, so a later slide callback can
            // override what this collector sets.
            waypointViewModel.getCentered().collect { centered ->
                views.toolbar.apply {
                    if (centered) {
                        visibility = View.VISIBLE
                        alpha = 1f
                    } else {
                        visibility = View.INVISIBLE
                        alpha = 0f
                    }
                }
            }
        }
    }

    private fun initNavigationStartHandler() {
        val lifecycle = viewLifecycleOwner.lifecycle
        // The handler observes the view lifecycle and is tagged DetailsPage, whereas
        // openInNavigation passes SavedTab to the shared view model.
        navigationStartHandler = NavigationStartActionHandler(
            fragment = this,
            viewLifecycleOwner,
            navigationMasterViewModel,
            NavigationStarterSource.DetailsPage
        )
        lifecycle.addObserver(navigationStartHandler)
    }

    private fun loadWaypoint() {
        val waypointUUID = UUID.fromString(navArgs.waypointUuid)
        waypointViewModel.loadWaypointDetails(waypointUUID)
        // No collection lines are drawn, so the map shows only the single waypoint requested next.
        mapLines.filter = MapLines.Filter.ShowNoLines
        // We need to show the waypoint we want to show details for
        mapWaypoints.state = MapWaypoints.WaypointsRequest.ShowWaypoint(waypointUUID)
    }

    /** Shows a dialog to confirm deletion of the waypoint. */
    private fun showDeleteConfirmation() {
        // Shown on parentFragmentManager, the same manager that setFragmentResultListener uses, so
        // the dialog's result reaches the listener from addDeleteConfirmationListener.
        DeleteItemsDialogFragment.newInstance(
            setOf(
                UUIDAndItemType(UUID.fromString(navArgs.waypointUuid), ItemType.WAYPOINT)
            ),
            true
        ).show(parentFragmentManager, "deleteItems")
    }

    /**
     * Shares the waypoint as a GPX file.
     *
     * @param uuid The UUID of the waypoint to share.
     * @param name The name of the waypoint to share.
     */
    private fun shareGpx(uuid: UUID, name: String) {
        // The waypoint intent is wrapped in a chooser titled by label_share_gpx_file, with a
        // chooser callback built from the context, and startActivity then shows that chooser.
        val intent = ShareIntents.createWaypointShareIntent(uuid, name)
        val shareIntent =
            ShareIntents.createChooserIntent(
                requireContext(),
                intent,
                resources.getText(R.string.label_share_gpx_file),
                ShareIntents.createChooserCallback(requireContext())
            )

        startActivity(shareIntent)
    }

    /**
     * Open the waypoint in navigation.
     *
     * @param uuid The UUID of the destination to navigate to.
     * @param name The name of the destination to navigate to.
     * @param centerPoint The center point of the destination to navigate to.
     */
    private fun openInNavigation(
        uuid: UUID,
        name: String,
        centerPoint: ParcelableGeoPoint2d
    ) {
        // Starts navigation through the activity-scoped view model with a LibraryItem of type
        // SavedWaypoint and a POINT reference built from the event's uuid, name and center.
        navigationMasterViewModel
            .handleNavigationButtonClick(
                NavigationItem.LibraryItem(
                    uuid,
                    NavigationType.SavedWaypoint,
                    name,
                    centerPoint,
                    null,
                    CollectionObjectReference.Type.POINT
                ),
                navigationStarterSource = NavigationStarterSource.SavedTab
            )
    }

    companion object {
        /**
         * Tag setupBottomSheet uses to find an existing bottom-sheet child fragment before adding
         * a new one.
         */
        private const val WAYPOINT_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG = "WAYPOINT_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG"
    }
}

/*
 * Shows one saved collection as a map with a draggable bottom sheet over it, using a collection
 * UUID from the navigation arguments. Creation registers a child result listener and, on first
 * creation only, may report a GPX import result. View creation then points the view model and the
 * map line and waypoint filters at the collection, attaches the map lifecycle observers, builds
 * the toolbar and bottom sheet, and starts the flow collectors. The sheet's slide offset and
 * expanded state go to the view model, whose ratio, focus and visibility flows come back to set
 * the map projection, the sheet corner radius and the toolbar. Item clicks and menu actions arrive
 * as single-use events and become navigation, share intents, removal dialogs or navigation starts;
 * deletion is confirmed by a dialog that calls back into this fragment.
 */
package ui.compose.saved.collections

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SavedTabDetailsFragmentBinding
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.MapProjectionController
import com.garmin.sync.TransactionKey
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.library.entity.CollectionDao
import app.library.entity.DeleteDao
import app.library.entity.TransactionDao
import geomath.TileSource
import geomath.GeoPointConverter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import com.jakewharton.rxbinding3.view.layoutChanges
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import share.ShareIntents
import ui.collection.collectionitems.CollectionItemsDirections
import ui.collection.collectionitems.GpxImportResultDialogFragment
import ui.collection.collectionitems.GpxImportResultType
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.RemoveFromCollectionDialogFragment
import ui.collection.collectionitems.UUIDAndItemType
import ui.collection.collectionitems.toCollectionObjectType
import ui.collection.library.DeleteCollectionDialogFragment
import ui.compose.saved.SavedTabMoreAction
import ui.compose.saved.library.LibraryClick
import ui.compose.saved.library.LibraryItemModel
import ui.compose.util.DetailsMapProjectionUseCase
import ui.compose.util.SavedTabHelper
import ui.createNavigationHelper
import ui.details.MapInsets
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
import util.SingleUseValue
import java.util.UUID

/**
 * The delete dialog built in initializeFlows gets this fragment as its target, and a deleted
 * collection is reported through onCollectionDeleted; as a MapViewConfigurationProvider it reports
 * the CollectionDetails configuration.
 */
class CollectionDetailsFragment :
    BaseFragment(R.layout.saved_tab_details_fragment),
    MapViewConfigurationProvider,
    DeleteCollectionDialogFragment.CollectionDeletedListener {

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.CollectionDetails

    @Inject lateinit var syncManager: TransactionDao
    @Inject lateinit var collectionRepository: DeleteDao

    @Inject lateinit var libraryDataStore: CollectionLineStore

    @Inject lateinit var viewModelFactory: CollectionDetailsViewModelFactory
    /**
     * Fragment-scoped view model whose lazy delegate reads viewModelFactory on first access, so
     * injection must happen before anything touches it.
     */
    private val collectionDetailsViewModel by viewModels<CollectionDetailsViewModel> { viewModelFactory }

    @Inject lateinit var navigationViewModelProvider: NavigationMasterFragmentViewModelFactory
    /**
     * Activity-scoped, so fragments of the same activity share this instance; both navigateToItem
     * and the navigation start handler use it.
     */
    private val navigationMasterFragmentViewModel by activityViewModels<NavigationMasterFragmentViewModel> {
        navigationViewModelProvider.createFactory()
    }

    @Inject internal lateinit var mapSettingsViewModelFactoryProvider: MapSettingsViewModelFactory
    /**
     * Activity-scoped map settings state; its factory is built from the injected mapController, so
     * mapController must be set before the first access.
     */
    private val sharedMapSettingsViewModel by activityViewModels<MapSettingsSharedViewModel> {
        mapSettingsViewModelFactoryProvider.createFactory(mapController)
    }

    @Inject lateinit var savedTabHelper: SavedTabHelper

    private val views by viewBindingDelegate(SavedTabDetailsFragmentBinding::bind)

    /**
     * Held only while the view exists and cleared in onDestroyView, since the behavior belongs to
     * a view of the destroyed hierarchy.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Supplies collectionUuid as a string, parsed in loadCollection and passed on unparsed to the
     * create/edit screen, and the GPX import result type checked in showGPXImportResult.
     */
    private val navArgs by navArgs<CollectionDetailsFragmentArgs>()

    /**
     * A new handler is created for each view in setUpNavigationStartHandler and observes that
     * view's lifecycle.
     */
    private var navigationStartActionHandler: NavigationStartActionHandler? = null

    @Inject lateinit var annotationObserver: MapAnnotationObserver
    @Inject lateinit var lineObserver: MapLineObserver
    @Inject lateinit var mapViewController: MapHostLifecycleFactory
    @Inject lateinit var mapController: MapProjectionController
    @Inject lateinit var mapLines: MapLines
    @Inject lateinit var mapWaypoints: MapWaypoints
    @Inject lateinit var mapCameraState: TileSource
    @Inject lateinit var detailsViewModel: MapInsets
    @Inject lateinit var settingsRepository: CollectionDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment, not the view, as lifecycle owner, so the
        // listener is not tied to view recreation.
        registerResultListener()
        // savedInstanceState is null only on first creation, so the import result is not reported
        // again after a configuration change or a restore.
        showGPXImportResult(savedInstanceState == null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehavior = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadCollection runs first so the view model and the map filters point at this collection
        // before the observers and collectors below start.
        loadCollection()
        setUpMapObservers()
        setUpToolbar()
        setUpBottomSheet()
        setUpNavigationStartHandler()
        // Pushes the maps-settings page state into the activity-shared settings view model.
        views.layersButton.setOnClickListener {
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }
        views.backButton.setOnClickListener { createNavigationHelper().popBackStack() }
        // A null state is ignored; a non-null one opens map settings with that state and the
        // visible rect of the current projection, read when the state arrives and converted to a
        // parcelable rect.
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { state: MapSettingsPageState? ->
            val center = mapController.currentProjection.visibleRect
            state?.let {
                createNavigationHelper().navigateToDirections(
                    CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToMapSettings(
                        GeoPointConverter.toParcelableGeoRect(center),
                        state = it,
                    ),
                )
            }
        }

        initializeFlows()
    }

    override fun onCollectionDeleted(collectionUuid: UUID) {
        // The removal runs on the RxJava io scheduler, which is not tied to this fragment's
        // lifecycle, so it keeps running after the back-stack pop that follows.
        Schedulers.io().scheduleDirect { removeCollectionInBackground(collectionUuid) }
        createNavigationHelper().popBackStack()
    }

    private fun registerResultListener() {
        childFragmentManager.setFragmentResultListener("COLLECTION_DETAILS_REQ_KEY", this) { _, bundle: Bundle ->
            when (bundle.getInt("ADD_ITEMS_BUNDLE_KEY", -1)) {
                // Codes 1 and 2 open the same create/edit screen and differ only in action type;
                // the name is the view model's current value when the result arrives.
                1 -> {
                    createNavigationHelper().navigateToDirections(
                        CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToCreateEditCollectionFragment(
                            actionType = ActionType.AddItems,
                            collectionUuid = navArgs.collectionUuid,
                            collectionName = collectionDetailsViewModel.detailsUiStateStream().value.name,
                        ),
                    )
                }

                2 -> {
                    createNavigationHelper().navigateToDirections(
                        CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToCreateEditCollectionFragment(
                            actionType = ActionType.EditCollection,
                            collectionUuid = navArgs.collectionUuid,
                            collectionName = collectionDetailsViewModel.detailsUiStateStream().value.name,
                        ),
                    )
                }

                3 -> {
                    // Code 3 shares the whole collection, using the uuid and name from the current
                    // UI state rather than from navArgs.
                    val entryState = collectionDetailsViewModel.detailsUiStateStream().value
                    val shareIntent = ShareIntents.createCollectionShareIntent(entryState.uuid, entryState.name)
                    startActivity(
                        ShareIntents.createChooserIntent(
                            requireContext(),
                            shareIntent,
                            resources.getText(R.string.label_share_gpx_file),
                            ShareIntents.createChooserCallback(requireContext()),
                        ),
                    )
                }
            }
        }
    }

    private fun openItemDetails(libraryItemModel: LibraryItemModel) {
        // Any type other than WAYPOINT is treated as a line here, as in shareItem and
        // navigateToItem; this path opens the edit screens.
        if (libraryItemModel.type == ItemType.WAYPOINT) {
            createNavigationHelper().navigateToDirections(
                CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToEditWaypointFragment(
                    waypointUuid = libraryItemModel.uuid.toString(),
                ),
            )
        } else {
            createNavigationHelper().navigateToDirections(
                CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToEditLineFragment(
                    lineUuid = libraryItemModel.uuid.toString(),
                ),
            )
        }
    }

    private fun shareItem(libraryItemModel: LibraryItemModel) {
        // Picks a waypoint or line share intent by type, then wraps it in a chooser with a chooser
        // callback.
        val shareIntent = if (libraryItemModel.type == ItemType.WAYPOINT) {
            ShareIntents.createWaypointShareIntent(libraryItemModel.uuid, libraryItemModel.name)
        } else {
            ShareIntents.createLineShareIntent(libraryItemModel.uuid, libraryItemModel.name)
        }

        startActivity(
            ShareIntents.createChooserIntent(
                requireContext(),
                shareIntent,
                resources.getText(R.string.label_share_gpx_file),
                ShareIntents.createChooserCallback(requireContext()),
            ),
        )
    }

    private fun setUpNavigationStartHandler() {
        // Tagged with the DetailsPage source and added as a view-lifecycle observer, so its work
        // is bound to the current view.
        navigationStartActionHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterFragmentViewModel,
            NavigationStarterSource.DetailsPage,
        )

        viewLifecycleOwner.lifecycle.addObserver(navigationStartActionHandler!!)
    }

    private fun setUpBottomSheet() {
        // Peek height in pixels for the collapsed sheet.
        val collapsedMapInsets = resources.getDimensionPixelSize(R.dimen.saved_tab_details_bottom_sheet_card_peek_height)

        bottomSheetBehavior = BottomSheetBehavior.from(views.bottomSheetContent).apply {
            // The sheet opens half expanded; halfExpandedRatio only takes effect because
            // isFitToContents is false, giving a half state at 65 percent of the parent height.
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
            halfExpandedRatio = 0.65f
            isFitToContents = false
            peekHeight = collapsedMapInsets
            // Not hideable, so collapsed at the peek height is the lowest state and slideOffset
            // stays between 0 and 1.
            isHideable = false
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Map focus is true only in STATE_EXPANDED; every other state, including
                    // dragging and settling, sets it false.
                    collectionDetailsViewModel.setMapFocused(newState == BottomSheetBehavior.STATE_EXPANDED)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The raw offset goes to the view model, where it feeds mapOverlayRatio and so
                    // the projection and corner radius in initializeFlows.
                    collectionDetailsViewModel.updateMapOverlayRatio(slideOffset)
                    if (slideOffset > 0.9f) {
                        views.toolbar.visibility = View.VISIBLE
                        // The toolbar fades in over the top tenth of the slide: an offset of 0.95
                        // gives alpha (0.95 - 0.9) / 0.1 = 0.5, and 1.0 gives full opacity.
                        views.toolbar.alpha = (slideOffset - 0.9f) / (1f - 0.9f)
                    } else {
                        // INVISIBLE keeps the toolbar's layout space, unlike GONE.
                        views.toolbar.visibility = View.INVISIBLE
                        views.toolbar.alpha = 0.0f
                    }
                }
            },)
        }

        // After recreation the fragment manager restores the child sheet fragment, so it is added
        // only when no fragment with this tag exists, avoiding a duplicate.
        if (childFragmentManager.findFragmentByTag("COLLECTION_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG") == null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.bottomSheetContent,
                    CollectionDetailsBottomSheetFragment(),
                    "COLLECTION_DETAILS_BOTTOM_SHEET_FRAGMENT_TAG",
                ).commit()
        }
    }

    private fun setUpMapObservers() {
        // All three observers follow the view lifecycle and are dropped with the view; the last
        // one is created from the map view and mapController.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(lineObserver)
            addObserver(annotationObserver)
            addObserver(
                mapViewController.createLifecycleObserver(views.map, mapController),
            )
        }
    }

    private fun setUpToolbar() {
        with(views.toolbar) {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener { createNavigationHelper().popBackStack() }
        }
    }

    fun loadCollection() {
        // UUID.fromString throws IllegalArgumentException if the argument is not a valid UUID
        // string.
        val collectionUuid = UUID.fromString(navArgs.collectionUuid)
        collectionDetailsViewModel.loadCollectionDetails(collectionUuid)
        // The map line filter and waypoint request are narrowed to this collection's lines and
        // points.
        mapLines.filter = MapLines.Filter.ShowCollectionLines(collectionUuid)
        mapWaypoints.state = MapWaypoints.WaypointsRequest.ShowCollectionPoints(collectionUuid)
    }

    private fun initializeFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Combines the collection's mbr, always paired with zoom 0, the sheet's overlay ratio
            // and the map size into a projection and corner radius; the size comes from RxBinding
            // layout changes kept only when width and height are both positive, so an unmeasured
            // map never feeds the calculation, and null results are dropped.
            savedTabHelper.calculateMapProjectionAndCornerRadiusForDetailsState(
                mbrFlow = collectionDetailsViewModel.getCollectionDetailsMbr().map { DetailsMapProjectionUseCase.MbrAndZoom(it, 0) },
                slideOffsetFlow = collectionDetailsViewModel.mapOverlayRatio(),
                mapWidthAndHeightFlow = views.map.layoutChanges()
                    .filter { views.map.width > 0 && views.map.height > 0 }
                    .map { views.map.run { width to height } }
                    .asFlow(),
            ).filterNotNull().collect { (projection, cornerRadius) ->
                views.bottomSheetContent.radius = cornerRadius
                // Each emission applies both the sheet card's corner radius and the new
                // projection.
                mapController.setProjection(projection)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The title shows only while mapVisible is true, with the unnamed label for a blank
            // name; the name is read once per change, so a later rename does not update the title
            // until the flag flips.
            collectionDetailsViewModel.mapVisible().distinctUntilChanged()
                .collect { isCollapsed ->
                    views.toolbar.title = if (isCollapsed) {
                        collectionDetailsViewModel.detailsUiStateStream().value.name
                            .takeIf { name: String -> name.isNotBlank() }
                            ?: resources.getString(R.string.collection_name_unnamed)
                    } else {
                        ""
                    }
                }
        }

        // The upstream runs on Dispatchers.IO so the line lookup in the map step does not run on
        // the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            // Only DeleteButtonClicked events pass the filter, which is what the unchecked cast
            // below relies on.
            collectionDetailsViewModel.collectionEvents()
                .filter { singleUseEvent -> singleUseEvent.value is CollectionDetailsEvent.DeleteButtonClicked }
                .map { singleUseEvent: SingleUseValue<CollectionDetailsEvent> ->
                    @Suppress("UNCHECKED_CAST")
                    val deleteEvent = singleUseEvent as SingleUseValue<CollectionDetailsEvent.DeleteButtonClicked>
                    // hasLines is true when the line data lookup for this one collection returns
                    // anything; it reaches the dialog as isActive.
                    deleteEvent to (
                        settingsRepository.fetchLineDataWithCollections(listOf(deleteEvent.value.collectionUuid))
                            .isNotEmpty()
                        )
                }.flowOn(Dispatchers.IO).collect { (event, hasLines) ->
                    val deleteEvent = event.take()

                    // A null from take() shows no dialog.
                    if (deleteEvent != null) {
                        val dialog = DeleteCollectionDialogFragment.newInstance(
                            collectionUuid = deleteEvent.collectionUuid,
                            collectionName = deleteEvent.collectionName,
                            isActive = hasLines,
                        )
                        dialog.setTargetFragment(this@CollectionDetailsFragment, -1)
                        // Shown on the parent fragment manager, while the target set above points
                        // it back at this fragment.
                        dialog.show(parentFragmentManager, "deleteCollection")
                    }
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null from take() is skipped; otherwise item clicks open details screens and menu
            // actions are dispatched by action.
            collectionDetailsViewModel.libraryClicks().collect { event ->
                event.take()?.let { clickEvent ->
                    when (clickEvent) {
                        is LibraryClick.Item -> {
                            val detailsUuid = clickEvent.itemUuid.toString()
                            // Non-waypoint types go to the line details screen.
                            if (clickEvent.itemType == ItemType.WAYPOINT) {
                                createNavigationHelper().navigateToDirections(
                                    CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToWaypointDetailsFragment(
                                        waypointUuid = detailsUuid,
                                    ),
                                )
                            } else {
                                createNavigationHelper().navigateToDirections(
                                    CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToLineDetailsFragment(
                                        lineUuid = detailsUuid,
                                    ),
                                )
                            }
                        }

                        is LibraryClick.LibraryAction -> {
                            val libraryItem = clickEvent.itemModel
                            when (clickEvent.action) {
                                // EDIT opens the waypoint's or line's edit screen, not the
                                // details screen used for item clicks.
                                SavedTabMoreAction.EDIT ->
                                    openItemDetails(libraryItem)

                                SavedTabMoreAction.ADD_TO_COLLECTION -> {
                                    createNavigationHelper().navigateToDirections(
                                        CollectionDetailsFragmentDirections.actionCollectionDetailsFragmentToAddToCollectionsFragment(
                                            itemUuid = libraryItem.uuid.toString(),
                                            itemType = libraryItem.type.name,
                                        ),
                                    )
                                }

                                SavedTabMoreAction.REMOVE -> {
                                    // Removal is confirmed through a dialog; nothing is removed
                                    // here directly.
                                    removeItems(libraryItem)
                                }

                                SavedTabMoreAction.GO -> {
                                    navigateToItem(libraryItem)
                                }

                                SavedTabMoreAction.SHARE -> {
                                    shareItem(libraryItem)
                                }

                                else -> { /* Do nothing */ }
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // mapFocused follows the expanded state set in onStateChanged; both this collector and
            // onSlide write toolbar visibility and alpha, so the last writer wins, and focus shows
            // it at full opacity.
            collectionDetailsViewModel.mapFocused().distinctUntilChanged()
                .collect { showToolbar ->
                    views.toolbar.run {
                        if (showToolbar) {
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

    private fun navigateToItem(libraryItemModel: LibraryItemModel) {
        // WAYPOINT maps to SavedWaypoint and any other type to SavedLine; scale is left null and
        // the start is reported with the SavedTab source.
        navigationMasterFragmentViewModel.handleNavigationButtonClick(
            navigationItem = NavigationItem.LibraryItem(
                itemUuid = libraryItemModel.uuid,
                type = if (libraryItemModel.type == ItemType.WAYPOINT) {
                    NavigationType.SavedWaypoint
                } else {
                    NavigationType.SavedLine
                },
                itemName = libraryItemModel.name,
                centerPoint = libraryItemModel.centerPoint,
                scale = null,
                itemType = libraryItemModel.type.toCollectionObjectType(),
            ),
            navigationStarterSource = NavigationStarterSource.SavedTab,
        )
    }

    private fun removeCollectionInBackground(collectionUuid: UUID) {
        // Called on an io thread from onCollectionDeleted; the transaction time for
        // TransactionKey.CURRENT is passed with a one-element UUID list to deleteDeletes.
        val time = syncManager.getTransactionTime(TransactionKey.CURRENT)

        collectionRepository.deleteDeletes(listOf(collectionUuid), time)
    }

    private fun removeItems(libraryItemModel: LibraryItemModel) {
        // The collection UUID comes from the current UI state, and the dialog gets a set holding
        // just this one item.
        val entryState = collectionDetailsViewModel.detailsUiStateStream().value
        RemoveFromCollectionDialogFragment.newInstance(
            removeFromCollection = entryState.uuid,
            itemsToRemove = setOf(
                UUIDAndItemType(
                    uuid = libraryItemModel.uuid,
                    itemType = libraryItemModel.type,
                ),
            ),
        ).show(parentFragmentManager, "removeItems")
    }

    private fun showGPXImportResult(firstTime: Boolean) {
        // Skipped when the import result type is None or when the fragment is being recreated.
        if (firstTime && navArgs.gpxImportResultType != GpxImportResultType.None) {
            // Uses the fragment's lifecycleScope, not the view's, since this starts in onCreate
            // before any view exists.
            lifecycleScope.launch {
                // Suspends until the state has a non-blank name; if that never happens, nothing here
                // runs until the scope is cancelled.
                val state = collectionDetailsViewModel.detailsUiStateStream().first {
                    it.name.isNotBlank()
                }
                // The course check runs on Dispatchers.IO; its result only decides whether the
                // extra course message is added.
                val hasCourses = withContext(Dispatchers.IO) {
                    libraryDataStore.hasCoursesSuspendable(uuid = state.uuid)
                }
                // Without a description the result goes to the dialog branch.
                val hasAbstractAndName = state.description.isNotBlank() && state.name.isNotBlank()

                // With both a description and a name, no dialog is shown and the activity details
                // screen opens for this collection UUID instead.
                if (hasAbstractAndName) {
                    createNavigationHelper().navigateToDirections(
                        CollectionItemsDirections.actionToActivityDetails(state.uuid.toString()),
                    )
                } else {
                    // Success and Partial or Simplified each have their own title and body; any
                    // other type reaching here throws IllegalArgumentException.
                    val title = when (navArgs.gpxImportResultType) {
                        GpxImportResultType.Success -> resources.getString(R.string.label_gpx_import_successful)
                        GpxImportResultType.Partial,
                        GpxImportResultType.Simplified,
                        -> resources.getString(R.string.label_gpx_partial_import)

                        else -> throw IllegalArgumentException("Invalid gpx result")
                    }

                    val body = when (navArgs.gpxImportResultType) {
                        // The success message is formatted with the collection name.
                        GpxImportResultType.Success -> resources.getString(R.string.message_gpx_import_successful, state.name)
                        GpxImportResultType.Partial,
                        GpxImportResultType.Simplified,
                        -> resources.getString(R.string.message_gpx_points_reduced)

                        else -> throw IllegalArgumentException("Invalid gpx result")
                    }

                    // extraMessage stays null when the collection has no courses.
                    val extraInfo = if (hasCourses) {
                        resources.getString(R.string.gpx_course_import_message)
                    } else {
                        null
                    }

                    // Shown on the child fragment manager under the tag gpxImportResult.
                    GpxImportResultDialogFragment
                        .newInstance(
                            title = title,
                            message = body,
                            extraMessage = extraInfo,
                        ).show(childFragmentManager, "gpxImportResult")
                }
            }
        }
    }

    companion object
}

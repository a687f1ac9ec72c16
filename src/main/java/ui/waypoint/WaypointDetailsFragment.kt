/*
 * Shows the details of one saved waypoint, chosen by the UUID in the navigation arguments, with a
 * small map, a field list and a toolbar menu. onCreate builds the view model holder, either from a
 * model kept in saved state or from the id alone, and subscribes to coordinate edits that are
 * written to the repository together with a looked-up elevation. onViewCreated builds several
 * listener objects that all share the same modelHolder and registers them on the view lifecycle,
 * so they start and stop with the view. Symbol, note, name and coordinate edits are written
 * through waypointRepository with the current date rather than being set on the model directly.
 * Subscriptions live in two containers: disposables lasts for the whole fragment and is cleared in
 * onDestroy, while resumeDisposables is filled in onResume and cleared in onPause.
 */
package ui.waypoint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.explore.assets.Symbol
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapProjectionController
import dagger.android.DispatchingAndroidInjector
import app.library.entity.ItemUpdateDao
import externalnavigation.ExternalNavigationController
import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import geolocation.GeolocationPreferences
import geomath.GeoPoint2d
import geomath.TileSource
import geomath.GeoPointConverter
import geomath.INVALID_POINT
import geomath.boundingRect
import geomath.isValid
import geomath.scale
import geomath.toGeoPoint2d
import geomath.toParcelable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import location.ExploreLocationManager
import share.ShareIntents
import app.display.symbolCode
import timber.log.Timber
import ui.china.ChinaMapsModeActivity
import ui.collection.adddevicecollection.AddToDeviceCollectionDialog
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsMenuController
import ui.details.applyMapHeight
import ui.details.editcoordinates.coordinatesViewModel
import ui.gpx.GpxFeature
import ui.map.MapAnnotationObserver
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapStateHolder
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.createNavigationHelper
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationCapableDevicesHelper
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import ui.util.ObjectRenameDialogFragment
import ui.util.ObjectRenameDialogFragment.ObjectRenameDialogListener
import ui.viewBindingDelegate
import ui.waypoint.note.WaypointNoteActivity
import ui.waypoint.symbol.SymbolLabelResolver
import ui.waypoint.symbol.WaypointSymbolActivity
import app.settings2.UnitPreferences
import util.DeviceCollectionHelper
import util.ReverseGeocodingManager
import java.util.Date
import java.util.UUID
import javax.inject.Inject

/**
 * Acts as the MapViewConfigurationProvider for its map, which gets the WaypointDetails
 * configuration, and as the ObjectRenameDialogListener that receives the rename dialog's result in
 * onObjectRenamed.
 */
class WaypointDetailsFragment : BaseFragment(R.layout.details_activity),
    MapViewConfigurationProvider,
    ObjectRenameDialogListener
{
    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>
    @Inject lateinit var locationManager: ExploreLocationManager
    @Inject lateinit var geolocationPreferences: GeolocationPreferences
    @Inject lateinit var deviceRepository: UnitPreferences
    @Inject lateinit var fieldsListFormatter: WaypointDetailsFieldsListFormatter
    @Inject lateinit var collectionDataStore: CollectionLineStore
    @Inject lateinit var waypointRepository: ItemUpdateDao
    @Inject lateinit var symbolProvider: SymbolLabelResolver
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var mapProjection: TileSource
    @Inject lateinit var mapLines: MapLines
    @Inject lateinit var mapStateHolder: MapStateHolder
    @Inject lateinit var mapEngine: MapEngine
    @Inject lateinit var mapController: MapDataSource
    @Inject lateinit var resourceProvider: ExternalNavigationController
    @Inject lateinit var gpxFeature: GpxFeature
    @Inject lateinit var mapLayerFactory: MapHostLifecycleFactory
    @Inject internal lateinit var mapSettingsViewModelFactory: MapSettingsViewModelFactory
    @Inject lateinit var mapAnnotationStore: ElevationService

    @Inject lateinit var distanceFormatter: DistanceFormatter
    @Inject lateinit var coordinateFormatter: CoordinateFormatter

    @Inject
    lateinit var reverseGeocodingManager: ReverseGeocodingManager
    @Inject lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory
    @Inject lateinit var navigationDevicesHelper: NavigationCapableDevicesHelper
    @Inject lateinit var deviceCollectionHelper: DeviceCollectionHelper

    // Assigned in onViewCreated, because it needs viewLifecycleOwner, so a new handler is made for
    // each view; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var navigationStartActionHandler: NavigationStartActionHandler

    // Set in onCreate before anything else reads it; the waypointName getter, the menu actions and
    // every listener built in onViewCreated depend on it.
    private lateinit var modelHolder: WaypointDetailsViewModel
    lateinit var fieldListAdapter: DetailsFieldListAdapter
    // Parsed from the uuid argument in onCreate; UUID.fromString throws IllegalArgumentException
    // if the string is not a valid UUID.
    lateinit var waypointId: UUID
    // Readable from outside but set only in onCreate from the arguments; it picks the toolbar
    // title and gates the add-to-device-collection dialog.
    var isNewWaypoint = false
        private set
    @Inject lateinit var mapCoordinateProvider: MapProjectionController
    @Inject lateinit var mapAnnotationObserver: MapAnnotationObserver
    @Inject lateinit var mapLineObserver: MapLineObserver
    // Holds the subscriptions made in onCreate; it is cleared only in onDestroy, so they outlive
    // view recreation.
    private val disposables = CompositeDisposable()
    private val views by viewBindingDelegate(DetailsActivityBinding::bind)

    override val mapViewConfiguration: MapViewConfiguration =
        MapViewConfiguration.WaypointDetails

    // Scoped to the activity, so other fragments of the same activity share this instance; the
    // factory lambda is used only when no instance exists yet.
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by
        activityViewModels { mapSettingsViewModelFactory.createFactory(mapCoordinateProvider) }

    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel by
        activityViewModels { navigationViewModelFactory.createFactory() }

    // Its menu is attached to the toolbar in onViewCreated and it is passed to the click listener,
    // which routes menu taps to onItemClicked.
    private val toolbarHelper = DetailsMenuController()

    // Reads the fragment's argument bundle on first access; navArgs throws IllegalStateException
    // if the fragment has no arguments.
    val navArgsLazy: WaypointDetailsFragmentArgs by
        navArgs<WaypointDetailsFragmentArgs>()

    // Filled in onResume and cleared in onPause, so these subscriptions run only while the
    // fragment is resumed and are made again on every resume.
    private val resumeDisposables = CompositeDisposable()

    // Default value until the first emission of the coordinate format observable subscribed in
    // onResume.
    private var coordinateFormat = CoordinateFormat.DEGREES

    private var distanceSystem = DistanceSystem.METRIC

    // Overwrites the stored distance system with each value the unit preferences emit.
    private val distanceSystemListener = Consumer<DistanceSystem> { system ->
        distanceSystem = system
    }

    private val coordinateFormatListener = Consumer<CoordinateFormat> { format ->
        coordinateFormat = format
    }

    // The waypoint's name, or its formatted date when the name is blank.
    val waypointName: String
        get() {
            // takeUnless turns blank names into null, so for example a name of three spaces falls
            // through to the formatted creation date.
            val name = modelHolder.model.waypointName?.takeUnless { it.isBlank() }
            if (name != null) {
                return name
            }
            // When the creation date is also null, the current time is formatted, so two reads can
            // give different strings.
            return dateFormatter.format(modelHolder.model.waypointCreatedDate ?: Date())
        }

    // The setTargetFragment call lets the dialog report the chosen name back through
    // onObjectRenamed; the current name and the formatted creation date are passed in as its two
    // inputs.
    private fun showRenameDialog() {
        val name = modelHolder.model.waypointName
        val initialInput = dateFormatter.format(modelHolder.model.waypointCreatedDate ?: Date())
        ObjectRenameDialogFragment.newInstance(name, initialInput)
            .apply {
                setTargetFragment(this@WaypointDetailsFragment, 1)
                show(this@WaypointDetailsFragment.parentFragmentManager, OBJECT_RENAME_DIALOG_FRAGMENT_TAG)
            }
    }

    // Builds a GPX share for the waypoint, using its name as the file name when the name is
    // neither null nor empty, or else its formatted creation date.
    private fun exportGpx() {
        val model = modelHolder.model
        val name = model.waypointName
        // Example: a name of "" with a creation date set gives the formatted date; a null name
        // with a null date leaves the method before any share intent is built.
        val fileName = when {
            !name.isNullOrEmpty() -> name
            model.waypointCreatedDate != null -> dateFormatter.format(model.waypointCreatedDate ?: return)
            else ->
                // no filename so bail as we don't know what to export
                return
        }

        // The share intent carries the waypoint UUID and the file name; the chooser wraps it with
        // a localized title and a callback built from the same context.
        val shareIntent = ShareIntents.createWaypointShareIntent(model.waypointUuid, fileName)
        startActivity(
            ShareIntents.createChooserIntent(
                requireContext(),
                shareIntent,
                resources.getText(R.string.label_share_gpx_file),
                ShareIntents.createChooserCallback(requireContext())))
    }

    // Maps each item reported by WaypointDetailsClickListener to its action; activity-based
    // actions come back through onActivityResult, and the delete dialog comes back through the
    // fragment result listener.
    private fun onItemClicked(item: WaypointDetailsClickListener.Item) {
        when (item) {
            WaypointDetailsClickListener.Item.NOTE -> {
                // A null note is sent as an empty string so that the note screen always gets a
                // value.
                startActivityForResult(
                    WaypointNoteActivity.createIntent(
                        requireActivity(),
                        modelHolder.model.waypointNote ?: "",
                    ),
                    REQUEST_ITEM_NOTE,
                )
            }
            WaypointDetailsClickListener.Item.NAVIGATE -> {
                // Uses waypointName, so an unnamed waypoint is navigated under its formatted date,
                // and the scale of the map's current projection.
                navigationMasterFragmentViewModel.handleNavigationButtonClick(
                    NavigationItem.LibraryItem(
                        modelHolder.model.waypointUuid,
                        NavigationType.SavedWaypoint,
                        waypointName,
                        modelHolder.model.waypointPoint,
                        mapCoordinateProvider.currentProjection.scale,
                        CollectionObjectReference.Type.POINT,
                    ),
                    NavigationStarterSource.DetailsPage
                )
            }
            WaypointDetailsClickListener.Item.DOWNLOAD_MAPS -> {
                // Pushes the maps settings page onto the activity-scoped view model, so it is
                // observed outside this fragment.
                sharedMapSettingsViewModel.pushState(
                    MapSettingsPageState.MapsSettings()
                )
            }
            WaypointDetailsClickListener.Item.COORDINATE -> {
                createNavigationHelper().navigateToDirections(
                    WaypointDetailsDirections.actionToEditCoordinates(
                        modelHolder.model.waypointPoint
                    )
                )
            }
            WaypointDetailsClickListener.Item.RENAME -> {
                showRenameDialog()
            }
            WaypointDetailsClickListener.Item.DELETE -> {
                // The delete dialog gets a set with only this waypoint; the result arrives under
                // the key watched in addDeleteCompletedListener.
                val arg: UUIDAndItemType = UUIDAndItemType(waypointId, ItemType.WAYPOINT)
                DeleteItemsDialogFragment
                    .newInstance(setOf(arg), true)
                    .show(parentFragmentManager, "deleteItems")
            }
            WaypointDetailsClickListener.Item.SYMBOL -> {
                // The chosen symbol is handled in onActivityResult under REQUEST_ITEM_SYMBOL.
                startActivityForResult(
                    WaypointSymbolActivity.createIntent(
                        requireActivity()
                    ),
                    REQUEST_ITEM_SYMBOL
                )
            }
            WaypointDetailsClickListener.Item.COLLECTIONS -> {
            }
            WaypointDetailsClickListener.Item.EXPORT -> exportGpx()
        }
    }

    private fun setGpxInstalled(presence: GpxFeature.Presence) {
        // Any presence other than INSTALLED disables the feature, including the not-installed
        // state after a failed install.
        modelHolder.applyEnabled(presence == GpxFeature.Presence.INSTALLED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here, before the model holder is built, because the fallback
        // holder needs waypointId.
        waypointId = UUID.fromString(navArgsLazy.uuid)
        isNewWaypoint = navArgsLazy.isNew

        // A model saved by onSaveInstanceState under STATE_MODEL is preferred, so the screen keeps
        // its state across recreation; otherwise the holder starts from the id alone.
        modelHolder = savedInstanceState?.getParcelable<WaypointDetailsModel>(STATE_MODEL)
            ?.let { model -> WaypointDetailsViewModel(model) }
            ?: WaypointDetailsViewModel(waypointId)

        // observeOn moves each coordinate to the io scheduler, so the elevation lookup and the
        // database write run off the main thread; flatMapSingle turns each coordinate into one
        // write.
        disposables.add(
            coordinatesViewModel()
                .observeOn(Schedulers.io())
                .flatMapSingle { coordinate ->
                    val elevation = mapAnnotationStore.elevationAtPoint(coordinate)
                    // A missing elevation is passed as null, and a found one is converted to
                    // Double meters through the multiplication by 1.0.
                    waypointRepository
                        .updateCoordinate(
                            waypointId,
                            coordinate.latitude,
                            coordinate.longitude,
                            elevation?.let { it.meters * 1.0 },
                            Date()
                        )
                        .toSingle { coordinate }
                }
                .subscribe(
                    {
                        waypointId
                    },
                    {
                        // After an error the RxJava stream ends, so later coordinate emissions are
                        // no longer written in this fragment instance.
                        Timber.e(it, "Update coordinate of %s failed", waypointId)
                    }
                )
        )

        // Registered in onCreate so that a result delivered while the view is gone is still
        // received once the fragment is started.
        addDeleteCompletedListener()

        // savedInstanceState is null only on a first creation, not on a recreation such as a
        // rotation.
        handleAddToDeviceCollection(savedInstanceState == null)
    }

    private fun addDeleteCompletedListener() {
        // Only a result whose flag is true, meaning the delete went ahead, leaves the screen; a
        // false or missing flag keeps it open.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _: String, bundle: Bundle ->
            if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
                createNavigationHelper().popBackStack()
            }
        }
    }

    // Runs in the fragment's lifecycleScope, so the check is cancelled if the fragment is
    // destroyed first.
    private fun handleAddToDeviceCollection(isFirstStart: Boolean) {
        lifecycleScope.launch {
            // It's new Waypoint
            if (!isNewWaypoint) {
                return@launch
            }
            // AddToDeviceCollectionDialog is added only if it's first launch
            // otherwise it will be launched during 'rotate screen'
            if (!isFirstStart) {
                return@launch
            }
            if (deviceCollectionHelper.shouldShowAddToDeviceCollectionDialog(modelHolder.model)) {
                // Show AddToDeviceCollectionDialog
                AddToDeviceCollectionDialog.newWaypointInstance(modelHolder.model)
                    .show(parentFragmentManager, "AddToDeviceCollectionDialog")
            }
        }
    }

    // Subscribes to unit settings and to waypoint changes each time the fragment resumes; onPause
    // clears them all.
    override fun onResume() {
        super.onResume()

        // Errors from the two preference streams are only logged at debug level and end that
        // subscription until the next resume.
        val onError = Consumer<Throwable> { Timber.d(it) }

        resumeDisposables.add(
            deviceRepository.measuresObservable
                .subscribe(
                    distanceSystemListener,
                    onError
                )
        )

        resumeDisposables.add(
            deviceRepository.coordinateFormatObservable
                .subscribe(
                    coordinateFormatListener,
                    onError
                )
        )

        // Reverse geocode the waypoint whenever its coordinate changes.
        resumeDisposables.add(
            Flowable.fromPublisher(collectionDataStore.observeWaypoint(waypointId))
                .toObservable()
                .distinctUntilChanged()
                .map { GeoPoint2d(it.latitude ?: Double.NaN, it.longitude ?: Double.NaN) }
                .filter { it.isValid() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Because observeOn puts delivery on the main thread, the tile lookup and
                        // the reverse geocode run on the main thread.
                        val camera = mapProjection.getTile(it, 12)
                        val mapPick = reverseGeocodingManager.getClosestMapPick(camera, it)

                        // A null pick is passed on as a null title.
                        modelHolder.applyNotes(mapPick?.title)
                    },
                    {
                        Timber.d(it)
                    }
                )
        )
    }

    // Ends the coordinate-edit subscription from onCreate.
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        resumeDisposables.clear()
    }

    // The model saved here is the one restored in onCreate.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_MODEL, modelHolder.model)
    }

    // Only RESULT_OK is handled, so a cancelled screen changes nothing; unknown request codes and
    // a null symbol or note are also ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_ITEM_SYMBOL -> {
                    val symbol: Symbol? = WaypointSymbolActivity.getSymbolFromIntent(data)
                    if (symbol != null) {
                        // Persist the new symbol code to the store.
                        waypointRepository.updateSymbol(
                            waypointId,
                            symbolCode(symbol),
                            Date()
                        )
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                { waypointId },
                                { t ->
                                    Timber.e(
                                        t,
                                        "Update symbol of %s to %s failed",
                                        waypointId,
                                        symbol
                                    )
                                }
                            )
                    }
                }

                REQUEST_ITEM_NOTE -> {
                    val note = WaypointNoteActivity.getNoteFromIntent(data)
                    if (note != null) {
                        // Persist the new note to the store.
                        waypointRepository.updateNote(waypointId, note, Date())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                { waypointId },
                                { t ->
                                    Timber.e(
                                        t,
                                        "Update note of %s to %s failed",
                                        waypointId,
                                        note
                                    )
                                }
                            )
                    }
                }
            }
        }
    }

    // Builds the views and the listener objects, then hands them to the view lifecycle, so they
    // are made again for each new view.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.applyMapHeight(resources)

        views.toolbar.title = resources.getString(R.string.label_waypoint)
        views.toolbar.setNavigationOnClickListener {
            this.onNavigationUp(it)
        }

        fieldListAdapter = DetailsFieldListAdapter.create(views.fields, 2)

        toolbarHelper.setupMenu(views.toolbar)

        // Replaces the title set a few lines above with one that depends on isNewWaypoint.
        views
            .toolbar
            .setTitle(
                getString(
                    if (isNewWaypoint) {
                        R.string.button_title_new_waypoint
                    } else {
                        R.string.label_waypoint
                    }
                )
            )

        views.map.setOnClickListener(::onMapClick)

        views.mapRestrictedHelpButton.setOnClickListener(::onRestrictedHelpClick)

        // Set the filter for the MapLines to show only lines belonging to the waypoint's collections.
        mapLines.filter =
            MapLines.Filter.ShowLinesInCollectionsWithPoint(waypointId)

        mapStateHolder.setMap(
            mapOf(
                waypointId to 1
            )
        )

        // These listener objects share modelHolder and take effect only once they are added as
        // lifecycle observers below.
        val fieldsListListener = WaypointDetailsFieldsListListener(
            modelHolder,
            fieldListAdapter,
            views.toolbar,
            fieldsListFormatter
        )

        val backendListener = WaypointDetailsBackendListener(
            modelHolder,
            locationManager,
            deviceRepository,
            collectionDataStore,
            geolocationPreferences,
            mapController,
            mapAnnotationStore,
            navigationDevicesHelper
        )

        val clickListener = WaypointDetailsClickListener(
            views.mapsButton,
            fieldListAdapter,
            toolbarHelper,
            ::onItemClicked
        )

        val projectionManager = WaypointDetailsProjectionManager(
            modelHolder,
            mapCoordinateProvider,
            mapProjection
        )

        val mapVisibilityListener = WaypointDetailsMapVisibilityListener(
            modelHolder,
            views.map,
            views.mapRestrictedLayout,
        )

        // Setup navigation handler
        navigationStartActionHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterFragmentViewModel,
            NavigationStarterSource.DetailsPage,
        )

        // Add lifecycle observers
        val viewLifecycle = viewLifecycleOwner.lifecycle
        // Observers get upward lifecycle events in the order they are added, so the map observer
        // comes first, before the listeners that use it.
        viewLifecycle.addObserver(
            mapLayerFactory.createLifecycleObserver(
                views.map,
                mapCoordinateProvider
            )
        )
        viewLifecycle.addObserver(fieldsListListener)
        viewLifecycle.addObserver(backendListener)
        viewLifecycle.addObserver(clickListener)
        viewLifecycle.addObserver(projectionManager)
        viewLifecycle.addObserver(mapVisibilityListener)
        viewLifecycle.addObserver(mapLineObserver)
        viewLifecycle.addObserver(mapAnnotationObserver)
        viewLifecycle.addObserver(navigationStartActionHandler)

        // Check the GPX feature presence
        viewLifecycleOwner.lifecycleScope.launch {
            // The install only runs when the feature is reported as not installed. The presence is
            // read again afterwards, so a successful install is reflected right away.
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                // Attempt to install the GPX feature
                gpxFeature.install()
            }
            // Apply the current presence status
            setGpxInstalled(gpxFeature.presence)
        }

        // Observe and handle changes in map settings state
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { state ->
            state?.let {
                // Area around the waypoint's position
                val center = modelHolder.model.waypointPoint
                // The box is built around the model's current position, keeping its coordinate
                // system. It is passed along as the initial area of the map settings screen.
                val newState =
                    GeoPoint2d(center.latitude, center.longitude, center.coordinateSystem).boundingRect(0.001)

                // Navigate to the map settings with the requested state
                createNavigationHelper().navigateToDirections(
                    WaypointDetailsDirections.actionToMapSettings(
                        GeoPointConverter.toParcelableGeoRect(newState),
                        state = state
                    )
                )
            }
        }
    }

    private fun onRestrictedHelpClick(unused: View) {
        startActivity(ChinaMapsModeActivity.newIntent(requireActivity()))
    }

    // Opens the full map centred on the waypoint; an invalid position is dropped, so the click
    // does nothing.
    private fun onMapClick(unused: View) {
        val projection = modelHolder
            .model
            .waypointPoint
            .toGeoPoint2d()
            .takeIf { coordinate -> coordinate != INVALID_POINT } // Ignore an invalid position.

        if (projection != null) {
            // The map arguments take the centre and scale of the returned tile, not the raw
            // waypoint point.
            val camera = mapProjection.getTile(projection, 12)
            MapFragment.openMap(
                requireActivity(),
                MapViewArguments(
                    camera.mapCenter.toParcelable(),
                    camera.scale
                )
            )
        }
    }

    // Same back-stack pop as after a completed delete.
    private fun onNavigationUp(nope: View) {
        createNavigationHelper().popBackStack()
    }

    // The write runs on the io scheduler and blocks that worker until it completes; the fragment
    // gets no callback when it finishes.
    override fun onObjectRenamed(newName: String) {
        Schedulers.io().scheduleDirect {
            waypointRepository.updateName(waypointId, newName, Date()).blockingAwait()
        }
    }

    companion object {

        /**
         * The two request codes only need to differ so that onActivityResult can tell the symbol
         * and note results apart.
         */
        private const val REQUEST_ITEM_SYMBOL = 0
        private const val REQUEST_ITEM_NOTE = 2
        /**
         * The same key is used to save the model in onSaveInstanceState and to read it back in
         * onCreate.
         */
        private const val STATE_MODEL = "model"
        private const val OBJECT_RENAME_DIALOG_FRAGMENT_TAG = "OBJECT_RENAME_DIALOG_FRAGMENT_TAG"
    }
}

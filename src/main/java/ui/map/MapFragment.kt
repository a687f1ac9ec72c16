/*
 * Runs the main map screen: it builds the map view, gesture handling, location streams, data
 * fields, scale bar and the bottom sheets for map pick, online search, navigation and automatic
 * downloads, and routes picks and search results to detail screens. onViewCreated restores saved
 * state, builds the view-bound controllers, creates the shared location stream and registers
 * lifecycle observers on the view lifecycle. onResume connects the Rx streams to those
 * controllers, collecting every subscription in one container, and starts a coroutine job; onPause
 * clears both and saves the camera, and onDestroyView drops the view-bound references. The map
 * pick store and the search state model hold the shared state that decides which sheet is shown,
 * and opening one resets the other.
 */
package ui.map

import analytics.ExploreAnalytics
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.PopupMenu
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapFragmentBinding
import com.garmin.android.apps.explore.databinding.MapScaleBarBinding
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.mapengine.AssetTrackingOverlayLifecycleObserver
import com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapDataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.view.globalLayouts
import com.jakewharton.rxbinding3.view.layoutChanges
import datastore.AlphaDataStore
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import devices.toParcelableUnitId
import app.device.unitIdToUnsignedLong
import app.coordinates.DistanceFormatter
import geolocation.GeolocationPreferences
import geomath.TileSource
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.ParcelableGeoPoint2d
import geomath.Rect2
import geomath.GeoMath
import geomath.isValid
import geomath.toBearing
import geomath.toLatLng
import geomath.toGeoPoint2d
import geomath.toParcelable
import geomath.scale
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitFirstOrDefault
import kotlinx.coroutines.withContext
import location.ExploreLocationManager
import location.LocationProvider
import map.ElevationLookupSettingLifecycleObserver
import map.MapType
import map.download.ExploreMapDownloadManager
import map.download.MapDownloadService
import play.LocationRequest
import app.settings2.UnitPreferences
import timber.log.Timber
import app.tracking.ServiceProvider
import ui.BoundServiceConnection
import ui.MainActivity
import ui.MainActivityViewModel
import ui.MainActivityViewModelFactory
import ui.bindService
import ui.create
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.actionToItemDetails
import ui.details.DetailsFieldListAdapter
import ui.details.position.PositionDetailsInputParameters
import ui.feedback.FeedbackTriggersRepository
import ui.gpx.GpxFeature
import ui.map.download.DownloadStateListener
import map.download.MapDownloadServiceHolder
import ui.map.download.automatic.MapAutomaticDownloadCardController
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory
import ui.map.download.automatic.MapAutomaticDownloadCardSourceView
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModel
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import ui.map.pick.CollectionItemCallbacks
import ui.map.pick.MapPickBottomSheetFragment
import ui.map.pick.MapPickCoordinator
import ui.map.pick.MapPickCoordinatorProvider
import ui.map.pick.MapPickEvent
import ui.map.pick.MapPickItem
import ui.map.pick.MapPickStore
import app.navigation.NavigationViewState
import ui.navigation.model.NavigationStartArguments
import ui.navigationv2.NavigationCardViewController
import ui.navigationv2.NavigationCustomHeaderFragment
import ui.navigationv2.NavigationMasterFragment
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationStartActionHandler
import ui.navigationv2.viewmodel.NavigationStateRepository
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.navigationv2.viewmodel.PickerProperties
import ui.onlinefind.AzureKeyVaultWorker
import ui.onlinefind.OnlineFindManager
import ui.onlinefind.OnlineFindPlaceDetailsSource
import ui.onlinefind.OnlineFindPlaceFragment
import ui.onlinefind.OnlineFindResultModel
import ui.onlinefind.OnlineFindSearchFragment
import ui.onlinefind.SearchMapState
import ui.onlinefind.OnlineFindViewModel
import ui.onlinefind.OnlineFindViewModelProvider
import ui.onlinefind.OnlineFindViewController
import ui.onlinefind.PageType
import ui.safeNavController
import ui.setVisible
import ui.unbindService
import ui.viewBindingDelegate
import ui.waypoint.WaypointCreator
import rf.Angle
import rf.Distance
import util.CourseFeatureFlags
import util.NetworkConnectionObserver
import util.OnboardingPrefs
import util.SeenNewFeaturesRepository
import util.WhatsNewFeature

/**
 * Besides hosting the map, the fragment is the callback target for the search and place sheets,
 * collection item picks, download updates, navigation option choices and the pick coordinator;
 * those overrides sit at the end of the class.
 */
class MapFragment :
    BaseFragment(R.layout.map_fragment),
    MapViewConfigurationProvider,
    OnlineFindSearchFragment.OnlineFindSearchListener,
    CollectionItemCallbacks,
    DownloadStateListener,
    OnlineFindPlaceFragment.OnlineFindPlaceListener,
    NavigationOptionListener,
    MapPickCoordinatorProvider {

    lateinit var mapAnnotationObserver: MapAnnotationObserver

    lateinit var mapLineObserver: MapLineObserver

    lateinit var activeLineObserver: ActiveLineObserver

    lateinit var mapAnnotationController: MapAnnotationController

    lateinit var assetTrackingOverlayObserverFactory: AssetTrackingOverlayLifecycleFactory

    lateinit var mapSettingsRepository: MapSettingsRepository

    lateinit var feedbackTriggersRepository: FeedbackTriggersRepository

    internal lateinit var elevationLookupSettingLifecycleObserver: ElevationLookupSettingLifecycleObserver

    lateinit var unitPreferences: UnitPreferences

    /**
     * Created here rather than injected; createCourse reads it to choose between the course
     * tutorial and the line editor.
     */
    var courseFeatureFlags = CourseFeatureFlags()

    lateinit var onboardingPrefs: OnboardingPrefs

    lateinit var seenNewFeaturesRepository: SeenNewFeaturesRepository

    lateinit var distanceFormatter: DistanceFormatter

    lateinit var exploreLocationManager: ExploreLocationManager

    /**
     * Assigned in onViewCreated; onResume and checkLastViewedUserLocation read it, so they rely on
     * onViewCreated having run first for the current view.
     */
    internal lateinit var locationObservable: Observable<location.LocationInfo>

    internal lateinit var mapInfoFieldsListFactory: MapInfoFieldsListFactory

    lateinit var networkConnectionObserver: NetworkConnectionObserver

    lateinit var azureKeyVaultWorkerLauncher: AzureKeyVaultWorker.KeyVaultWorkScheduler

    /**
     * Created in onViewCreated; onSaveInstanceState saves its model, or a default model while it
     * is still null.
     */
    private var mapInfoFieldsListListener: MapInfoFieldsListListener? = null

    /**
     * Set from every location info in onResume, null included, saved to and restored from the
     * bundle, and the first choice for the waypoint added from the add menu.
     */
    private var lastLocation: Location? = null

    lateinit var mapPickWaypointIndexObserver: MapPickWaypointIndexObserver

    internal lateinit var mapPickInReachTrackPointIndexObserver: MapPickInReachTrackPointIndexObserver

    lateinit var mapPickMessageIndexObserver: MapPickMessageIndexObserver

    lateinit var waypointCreator: WaypointCreator

    lateinit var geolocationPreferences: GeolocationPreferences

    lateinit var mapStyleRepository: MapDataSource

    lateinit var onlineFindManager: OnlineFindManager

    private var onlineFindViewController: OnlineFindViewController? = null

    lateinit var mapAutomaticDownloadCardControllerFactory: MapAutomaticDownloadCardControllerFactory

    private var mapAutomaticDownloadCardController: MapAutomaticDownloadCardController? = null

    lateinit var mapAutomaticDownloadGestureListenerFactory: MapAutomaticDownloadGestureListenerFactory

    /**
     * Built in onViewCreated from the camera controller and the download service connection, and
     * registered as a view lifecycle observer.
     */
    private lateinit var mapAutomaticDownloadGestureListener: MapAutomaticDownloadGestureListener

    lateinit var exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    lateinit var deviceInteractionAdapter: ExploreDeviceManager

    lateinit var alphaDataStore: AlphaDataStore

    /**
     * Behavior of the map pick sheet; it is null after onDestroyView, so the show and hide calls
     * then do nothing to it.
     */
    private var mapViewBottomSheet: BottomSheetBehavior<*>? = null

    /**
     * Receives the map's touch and generic motion events; onResume merges its actions() stream
     * into the view controller's action consumer.
     */
    private lateinit var mapTouchHandler: MapGestureDetector

    /**
     * Exists only between onViewCreated and onDestroyView; each use goes through a safe call
     * because of that.
     */
    internal var mapViewController: MapViewController? = null

    lateinit var mapPickStore: MapPickStore

    lateinit var mapCameraController: MapProjectionController

    lateinit var cameraFactory: TileSource

    /**
     * Wraps the locate-me button: its click stream is merged into the map actions and its mode
     * consumer shows the controller's current mode.
     */
    private lateinit var mapModeViewController: MapModeViewController

    private var scaleBarPresenter: ScaleBarPresenter? = null

    private var mapRotationIndicator: MapRotationIndicatorImpl? = null

    lateinit var analyticsTracker: AnalyticsEventTracker

    lateinit var gpxFeature: GpxFeature

    lateinit var mapHostLifecycleFactory: MapHostLifecycleFactory

    private lateinit var mapHostLifecycleObserver: MapHostLifecycleObserver

    /**
     * Its NavigationStarted events make initializeFlows remove the navigation sheet.
     */
    lateinit var telviTiaRepository: NavigationDelegate

    /**
     * Has the same type as navigationMasterViewModelFactory below; both view model delegates ask
     * the activity's store for the same class under the default key, so they resolve to one
     * instance, created by the factory of whichever delegate is read first.
     */
    lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory

    lateinit var exploreMapDownloadManager: ExploreMapDownloadManager

    lateinit var collectionFilterRepository: CollectionFilterRepository

    lateinit var navigationCardStateProvider: NavigationStateRepository

    private var navigationCardViewController: NavigationCardViewController? = null

    internal lateinit var mapSettingsSharedViewModelFactory: MapSettingsViewModelFactory

    lateinit var mapAutomaticDownloadSharedViewModelFactory: MapAutomaticDownloadSharedViewModelFactory

    lateinit var mainActivityViewModelFactory: MainActivityViewModelFactory

    /**
     * Restored from the bundle in onViewCreated, false by default, and written back in
     * onSaveInstanceState.
     */
    private var waitingForFirstPositionFix = false

    /**
     * Guards the launch arguments so they change the camera only once; saved under
     * "KEY_CONSUMED_ARGS" so a recreated view does not apply them again.
     */
    private var navigationStartArgumentsConsumed = false

    /**
     * Read from the fragment arguments when they are consumed, and carried across recreation in
     * the bundle.
     */
    private var navigationArgs: NavigationStartArguments? = null

    /**
     * Set when a navigation option is chosen for a point and saved to the bundle as a parcelable
     * point.
     */
    private var selectedPointForNavigation: GeoPoint2d? = null

    /**
     * Looked up right after the popup menu is inflated in onViewCreated.
     */
    private lateinit var addWaypointMenuItem: MenuItem

    private lateinit var addButtonPopupMenu: PopupMenu

    lateinit var mapLinePoints: MapLinePoints

    lateinit var trackLineRepository: ServiceProvider

    lateinit var mapConnectionManager: MapConnectionManager
    internal val mapTypeController = MapTypeController()

    private var navigationStartActionHandler: NavigationStartActionHandler? = null

    lateinit var navigationMasterViewModelFactory: NavigationMasterFragmentViewModelFactory

    lateinit var onlineFindStateSharedViewModelFactory: OnlineFindViewModelProvider

    /**
     * Captured in onStart before the fragment overrides the window's mode, and written back in
     * onStop.
     */
    private var savedSoftInputMode: Int? = null

    /**
     * Launched at the end of onResume and cancelled in onPause, so each resume starts a fresh set
     * of flow collectors.
     */
    private var initializeFlowsJob: Job? = null

    /**
     * Created in onViewCreated; handleClearTrackLines resets the overlays through it and logs a
     * warning when it is null.
     */
    private var assetTrackingOverlayLifecycleObserver: AssetTrackingOverlayLifecycleObserver? = null

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.MainMap

    /**
     * Valid only while the fragment has a view; every access outside that window fails.
     */
    internal val views: MapFragmentBinding by viewBindingDelegate(MapFragmentBinding::bind)

    /**
     * Holds the Rx subscriptions made in onResume and by waypoint creation; onPause calls clear,
     * which disposes them but keeps the container usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    private val bearingHolder = BearingHolder()

    val navigationViewModel: NavigationMasterFragmentViewModel by activityViewModels {
        navigationViewModelFactory.createFactory()
    }

    /**
     * The factory takes mapCameraController, so the delegate must not be read before that field
     * has been injected.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsSharedViewModelFactory.createFactory(mapCameraController)
    }

    /**
     * Bound in onViewCreated and unbound in onDestroyView; the gesture listener reaches the
     * service through a holder wrapping this connection.
     */
    private val mapDownloadServiceConnection = BoundServiceConnection.create<MapDownloadService>()

    private val mapAutomaticDownloadSharedViewModel: MapAutomaticDownloadSharedViewModel by activityViewModels {
        mapAutomaticDownloadSharedViewModelFactory.createViewModelFactory()
    }

    val mainActivityViewModel: MainActivityViewModel by viewModels(ownerProducer = { requireActivity() }) {
        mainActivityViewModelFactory.createFactory()
    }

    /**
     * Parsed once in onViewCreated for center, scale and mode when the fragment is first created
     * with arguments.
     */
    val args: MapFragmentArgs by navArgs()

    private val navigationMasterFragmentViewModel: NavigationMasterFragmentViewModel by activityViewModels {
        navigationMasterViewModelFactory.createFactory()
    }

    /**
     * Scoped to this fragment, not the activity, so it lives as long as the fragment and is shared
     * by the code that uses this owner.
     */
    private val onlineFindStateSharedViewModel: OnlineFindViewModel by viewModels(ownerProducer = { this }) {
        onlineFindStateSharedViewModelFactory.getFactory()
    }

    /**
     * Latest set of unseen features from initializeFlows; the notification click sends their names
     * to the what's-new screen.
     */
    private var whatsNewFeatures: Set<WhatsNewFeature> = emptySet()

    /**
     * Reads through views on each call, so it is only usable while the view exists.
     */
    private val mapScaleBarBinding: MapScaleBarBinding
        get() = views.scaleBarFrame

    /**
     * Creates the waypoint off the main thread and, on the main thread, records the feedback
     * trigger and opens the new waypoint's details with the returned id and a true flag. The
     * subscription lives in disposables, so if onPause clears them before creation completes,
     * neither the trigger nor the navigation runs.
     */
    private fun addWaypointAndShowDetails(point: GeoPoint2d, elevation: Distance?) {
        disposables.add(
            waypointCreator.createWaypointAsync(point, elevation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uuid ->
                    feedbackTriggersRepository.onTrigger(FeedbackTriggersRepository.Trigger.WaypointCreated)
                    safeNavController().navigate(MapFragmentDirections.actionMapToWaypointDetails(uuid.toString(), true))
                },
        )
    }

    private fun openLocationSettings() {
        // Opens the system location source settings with request code 2; onActivityResult acts
        // only on code 0, so the return from this screen is not handled.
        startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 2)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The worker is enqueued only on first creation, not when the activity is recreated with a
        // bundle, and only when online search is enabled.
        if (savedInstanceState == null && onlineFindManager.onlineFindEnabled) {
            azureKeyVaultWorkerLauncher.enqueue()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the GPX import request is handled here
        if (requestCode == 0 && data != null) {
            // Request code 0 is the GPX import started from the add menu; a result with no URI
            // does nothing, and the feature may start an activity through the callback.
            data.data?.let { gpxFileUri ->
                lifecycleScope.launch {
                    gpxFeature.handleGpxUri(gpxFileUri) { startActivity(it) }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as? MainActivity)?.previousDestinationId = R.id.nav_graph_map

        // Runs before any view exists, so the pick store and the search model must already be
        // injected and usable here.
        hideMapPickAndOnlineFind()

        if (savedInstanceState == null) {
            // A fresh creation starts without a search sheet; a commitNow removes any tagged
            // search fragment synchronously.
            removeOnlineFindSearchFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with bindService in onViewCreated, so every created view binds once and unbinds
        // once.
        requireActivity().unbindService(mapDownloadServiceConnection)

        // Release all view related references
        scaleBarPresenter = null
        mapViewBottomSheet = null
        onlineFindViewController = null
        mapRotationIndicator = null
        mapViewController = null
        // These two controllers hold references to their frames, so they are told to drop them
        // before the fields are cleared.
        navigationCardViewController?.clearFrame()
        navigationCardViewController = null
        navigationStartActionHandler = null
        mapAutomaticDownloadCardController?.clearFrameReference()
        mapAutomaticDownloadCardController = null
    }

    override fun onPause() {
        super.onPause()

        // Stops every Rx subscription started in onResume; onResume rebuilds them all.
        disposables.clear()

        initializeFlowsJob?.cancel()
        initializeFlowsJob = null

        // Pairs with addAutoMapDownloadListeners in onResume.
        mapAutomaticDownloadSharedViewModel.cancelScope()

        // Persist the camera so it can be restored on resume
        mapViewController?.let {
            mapSettingsRepository.saveMapState(it.createState())
        }
    }

    override fun onResume() {
        super.onResume()

        // A null page state does not navigate. The observer lives as long as the view, so the one
        // that an earlier resume added is removed first.
        sharedMapSettingsViewModel.getToolTipState().removeObservers(viewLifecycleOwner)
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { state ->
            if (state != null) {
                navigateToMapSettings(state)
            }
        }

        // Registered on every resume and cancelled through cancelScope on every pause.
        mapAutomaticDownloadSharedViewModel.addAutoMapDownloadListeners(mapCameraController)

        // A null point becomes the invalid point and is then filtered out, so only real fixes
        // pass; replay(1).refCount() shares one upstream subscription among its subscribers,
        // replays the latest fix to late ones such as skipUntil below, and disconnects when none
        // are left.
        val validLocationObservable = locationObservable
            .map { it.point ?: GeoMath.invalidPoint }
            .filter { it.isValid() }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

        // Stores whatever location each info carries, including null, so lastLocation follows the
        // stream exactly.
        disposables.add(
            locationObservable.subscribe({ lastLocation = it.location }, { Timber.e(it) }),
        )

        // The selected point consumer gets each distinct valid fix on the main thread.
        disposables.add(
            validLocationObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController?.selectedPointConsumer, { Timber.e(it) }),
        )

        // combineLatest waits until both the provider stream and the recording stream have
        // emitted, then emits a pair on each change of either; for example a provider change while
        // recording is true gives (new provider, true).
        val providerObservable = locationObservable.map { it.locationProvider }.distinctUntilChanged()
        val recordingObservable = exploreDeviceFeaturesDataSource.getStatusStream()
            .map(ResumeRecordingCheck)
            .distinctUntilChanged()
        disposables.add(
            Observable.combineLatest(
                providerObservable,
                recordingObservable,
                BiFunction { provider: LocationProvider, isRecording: Boolean -> Pair(provider, isRecording) },
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController?.locationPairConsumer, { e -> Timber.e(e) }),
        )

        // The bearing is wrapped in Optional because Rx streams cannot carry null; an empty
        // Optional still passes distinctUntilChanged, so the map sees a bearing disappear as well
        // as change.
        disposables.add(
            locationObservable
                .map { Optional.ofNullable(it.compassBearing?.let { bearing -> GeoPointConverter.toCompassBearing(bearing).toBearing() }) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController?.bearingConsumer, { Timber.e(it) }),
        )

        if (onlineFindManager.onlineFindEnabled) {
            // Online search only gets locations when enabled, and only infos that differ from the
            // previous one by equality.
            disposables.add(
                locationObservable
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onlineFindManager.locationObserver, { Timber.e(it) }),
            )
        }

        disposables.add(
            mapSettingsRepository.shouldRefreshMapViewObservable.subscribe { renderRequested ->
                if (renderRequested) {
                    // Writing false back consumes the request before rendering, so each true value
                    // asks for one render.
                    mapSettingsRepository.shouldRefreshMapViewConsumer.accept(false)
                    views.map.requestRender()
                }
            },
        )

        disposables.add(
            mapSettingsRepository.isDataFieldsVisibleObservable.subscribe(
                { visible -> views.dataFieldsGroup.setVisible(visible) },
                { Timber.e(it) },
            ),
        )

        // When the resource forbids the scale bar, no subscription is made and the frame's
        // visibility is left as the layout sets it.
        if (allowMapScaleBar()) {
            disposables.add(
                mapSettingsRepository.scaleBarVisibleObservable.subscribe(
                    { visible -> views.scaleBarFrame.root.setVisible(visible) },
                    { Timber.e(it) },
                ),
            )
        }

        disposables.add(
            mapStyleRepository.secondaryFlow
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController?.coordinateSystemConsumer, { Timber.e(it) }),
        )

        // True uses the restricted column count, false the normal count from mapDataFieldColumns,
        // and any other value leaves the grid's span count unchanged; a non-grid layout manager is
        // ignored.
        disposables.add(
            geolocationPreferences.shouldHideCoordinateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isChinaMode ->
                        (views.dataFieldsRecyclerView.layoutManager as? GridLayoutManager)?.let { manager ->
                            if (isChinaMode == true) {
                                manager.spanCount = resources.getInteger(R.integer.map_data_field_china)
                            } else if (isChinaMode == false) {
                                manager.spanCount = mapDataFieldColumns()
                            }
                        }
                    },
                    { Timber.e(it) },
                ),
        )

        // Map mode clicks are ignored until a valid location has been received
        val filteredMapModeObservable = mapModeViewController.cycleMapModeObservable
            .doOnEach {
                // Runs on every click notification, including those that skipUntil drops before
                // the first valid fix, so an early click can still prompt for the location
                // settings screen.
                exploreLocationManager.checkLocationServicesAvailability(
                    lifecycleScope,
                    { openLocationSettings() },
                    { },
                )
            }
            .skipUntil(validLocationObservable)
            .observeOn(AndroidSchedulers.mainThread())

        // Shared by the subscriptions below that only log failures.
        val errorConsumer = Consumer<Throwable> { e: Throwable -> Timber.e(e) }

        // Touch actions, filtered mode clicks and rotation indicator clicks are merged and shared,
        // so one subscription feeds them all to the controller's action consumer.
        val mapGestureObservable = Observable.merge(
            mapTouchHandler.actions(),
            filteredMapModeObservable,
            mapRotationIndicator?.clicks,
        ).share()
        disposables.add(mapGestureObservable.subscribe(mapViewController?.actionConsumer, errorConsumer))

        mapViewController?.let { controller ->
            disposables.add(controller.modeObservable.subscribe(mapModeViewController.modeConsumer, errorConsumer))
        }

        // The projection stream has two subscribers: the scale bar and the search geocoding
        // observer.
        disposables.add(mapCameraController.projectionFlowable.subscribe(scaleBarPresenter?.projectionListener, errorConsumer))
        disposables.add(mapCameraController.projectionFlowable.subscribe(onlineFindManager.geocodingObserver, errorConsumer))

        disposables.add(views.map.layoutChanges().subscribe(scaleBarPresenter?.mapViewListener, errorConsumer))

        // Each global layout pass hands the map view's current pixel size to the camera, so it
        // follows size changes such as rotation.
        disposables.add(
            views.map.globalLayouts().subscribe(
                { mapCameraController.applyChange(Rect2(views.map.width, views.map.height)) },
                { Timber.e(it) },
            ),
        )

        disposables.add(
            mapScaleBarBinding.scaleBar.layoutChanges().subscribe(scaleBarPresenter?.mapViewLayoutListener, errorConsumer),
        )

        disposables.add(unitPreferences.measuresObservable.subscribe(scaleBarPresenter?.getDistanceSystemListener(), errorConsumer))

        // Empty hides the pick sheet and every other state shows it; distinctUntilChanged keeps a
        // repeated state from showing the sheet again.
        disposables.add(
            mapPickStore.states
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        if (state is MapPickEvent.Empty) {
                            hideMapPickBottomSheet()
                        } else {
                            showMapPickBottomSheet()
                        }
                    },
                    { Timber.e(it) },
                ),
        )

        // Errors from the host pick stream are logged before they reach the empty subscriber.
        disposables.addAll(
            mapHostLifecycleObserver.pickObservable.doOnError { Timber.e(it) }.subscribe(),
            mapViewController?.subscribeMapPick(),
        )

        // Launches a coroutine that may later recenter the camera, after the saved state below has
        // already been restored.
        checkLastViewedUserLocation()

        // Restores the camera that onPause saved.
        mapViewController?.restoreState(mapSettingsRepository.getMapState())

        disposables.add(
            onlineFindStateSharedViewModel.stateStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (state is SearchMapState.MapPick) {
                        // getOrNull turns an index outside the results into null, so nothing is
                        // shown; for example index 3 with two results.
                        val model = onlineFindStateSharedViewModel.results.getOrNull(state.index.toInt())
                        if (model != null) {
                            showOnlineFindPlace(model, OnlineFindPlaceDetailsSource.MAP_PICK)
                        }
                    }
                },
        )

        onlineFindViewController?.subscribeToState()?.let { disposables.add(it) }

        mapViewController?.let { disposables.add(it.subscribeOnlineFind()) }

        // The zoom reset waits until no package is downloading; when the list becomes empty and
        // the flag is set, the camera zooms and the flag is cleared so this runs once.
        disposables.add(
            exploreMapDownloadManager.getInProgressPackages().map { it.isNotEmpty() }.subscribe { isDownloading ->
                if (!isDownloading && mapSettingsRepository.isResetZoomLevelAtStartup()) {
                    zoomToDetailLevel()
                    mapSettingsRepository.applyResetZoomLevelAtStartup(false)
                }
            },
        )

        mainActivityViewModel.checkLocationServices()
        // Started last so the flows begin after the Rx subscriptions are in place; onPause cancels
        // it.
        initializeFlowsJob = initializeFlows()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each key here is read back in onViewCreated, and the info field model falls back to a
        // default model when the listener is not yet created.
        outState.putBoolean("waitingForFirstPositionFix", waitingForFirstPositionFix)
        val infoModel = mapInfoFieldsListListener?.model ?: MapInfoFieldModel()
        outState.putParcelable("infoFieldState", infoModel)
        outState.putParcelable("lastLocation", lastLocation)
        outState.putBoolean("KEY_CONSUMED_ARGS", navigationStartArgumentsConsumed)
        outState.putParcelable("navigationStartArguments", navigationArgs)
        val latLng = selectedPointForNavigation
        outState.putParcelable("selectedPointForNavigation", latLng?.toParcelable())
    }

    override fun onStart() {
        super.onStart()
        // Remember the activity's soft input mode so it can be restored in onStop
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        // With adjust-nothing the window is neither resized nor panned for the keyboard, so the
        // map layout keeps its size while a search field is focused.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onStop() {
        super.onStop()
        // Only restores a mode that onStart captured; if the activity had no window then, nothing
        // is written.
        savedSoftInputMode?.let { mode ->
            activity?.window?.setSoftInputMode(mode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().bindService(mapDownloadServiceConnection)
        // The collection filter refresh runs on the IO scheduler, off the main thread.
        Schedulers.io().scheduleDirect { collectionFilterRepository.refresh() }

        // Created with no filter, so the overlay observer is not limited to a subset; it is added
        // to the view lifecycle further down.
        assetTrackingOverlayLifecycleObserver = assetTrackingOverlayObserverFactory.createObserver(
            AssetTrackingOverlayLifecycleObserver.ObserverFilter.NoFilter,
        )

        // Only runs on recreation; a fresh creation keeps the field defaults.
        if (savedInstanceState != null) {
            navigationStartArgumentsConsumed = savedInstanceState.getBoolean("KEY_CONSUMED_ARGS")
            navigationArgs = savedInstanceState.getParcelable("navigationStartArguments")
            val latLng = savedInstanceState
                .getParcelable<ParcelableGeoPoint2d>("selectedPointForNavigation")
            selectedPointForNavigation = latLng?.toGeoPoint2d()
        }

        // Apply the navigation arguments only once
        if (savedInstanceState == null && arguments != null && !navigationStartArgumentsConsumed) {
            // The camera is derived in steps: scale first, then center, then mode.
            val focusPoint = args.toGeoCoordinate()
            val zoomLevel = args.parseScale()
            val mapMode = args.parseCourseMode()
            val cameraState = mapSettingsRepository.getMapState()
            var newCameraState = if (zoomLevel != null) cameraState.withScale(zoomLevel) else cameraState
            if (focusPoint != null) {
                newCameraState = newCameraState.withCenter(focusPoint)
            }
            // An explicit mode wins; with a center but no mode the map is unlocked at bearing
            // zero, keeping the saved mode or LOCKED_NORTH_UP when none is saved. With neither,
            // the mode is left as stored.
            if (mapMode != null) {
                newCameraState = newCameraState.withMapMode(mapMode)
            } else if (focusPoint != null) {
                // Zero times any factor is zero, so the unlocked mode always starts at a zero
                // bearing.
                val bearing = Angle(0 * 0.017453292519943295)
                val savedMode = newCameraState.savedMapMode ?: SavedMapMode.LOCKED_NORTH_UP
                newCameraState = newCameraState.withMapMode(MapMode.Unlocked(bearing, savedMode))
            }
            // Saves only when some argument changed the stored state, so an argument bundle
            // without usable values writes nothing.
            if (cameraState != newCameraState) {
                mapSettingsRepository.saveMapState(newCameraState)
            }
            // Taken from the raw arguments bundle by key, not from the parsed navigation
            // arguments.
            navigationArgs = arguments?.getParcelable("navigationStartArguments")
            navigationStartArgumentsConsumed = true
        }

        // The top system inset moves the status bar guideline so content starts below it, and
        // consuming the insets stops them from reaching children again.
        ViewCompat.setOnApplyWindowInsetsListener(views.mapAndDataFields) { _, insets ->
            views.statusBarPlaceholder.setGuidelineBegin(insets.systemWindowInsetTop)
            insets.consumeSystemWindowInsets()
        }

        scaleBarPresenter = ScaleBarPresenter(
            requireContext(),
            mapScaleBarBinding,
            views.map,
            distanceFormatter,
        )

        // The key is missing on a fresh creation, so the flag defaults to false.
        waitingForFirstPositionFix = savedInstanceState?.getBoolean("waitingForFirstPositionFix") ?: false

        views.settingsButton.setOnClickListener {
            // Pushes a page state to the activity-scoped settings model instead of navigating from
            // here.
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.Default)
        }
        // The maps button opens the maps page of the map settings, as on the details screens.
        views.mapsButton?.setOnClickListener {
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }

        addButtonPopupMenu = PopupMenu(requireContext(), views.addButton).also {
            it.inflate(R.menu.map_add_button_menu)
            // The course item's title is set in code, replacing the title from the menu resource.
            it.menu.findItem(R.id.menuItemAddCourse).title = getString(R.string.label_create_course)
            it.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menuItemAddCourse -> createCourse()

                    R.id.menuItemAddWaypoint -> {
                        // Prefer the last received location, then the last known point, then the map center
                        val pointAndElevation: Pair<GeoPoint2d, Distance?> = lastLocation?.let { location ->
                            location.toLatLng().takeIf { point -> point.isValid() }?.let { point ->
                                val altitude = location.altitude.takeIf { location.hasAltitude() }
                                // Altitude is used only when the location reports one, and is
                                // wrapped as a Distance in meters.
                                Pair(point, altitude?.let { meters -> Distance(meters * 1.0) })
                            }
                        } ?: exploreLocationManager.getLastKnownGeoPoint().takeIf { point -> point.isValid() }
                            ?.let { point -> Pair(point, null) }
                        ?: Pair(mapCameraController.currentProjection.mapCenter, null)

                        // The point is invalid only when the last location, the last known point
                        // and the map center all are; then the user is asked about location
                        // services instead of getting a waypoint.
                        if (!pointAndElevation.first.isValid()) {
                            exploreLocationManager.checkLocationServicesAvailability(
                                lifecycleScope,
                                { openLocationSettings() },
                                { },
                            )
                        } else {
                            addWaypointAndShowDetails(pointAndElevation.first, pointAndElevation.second)
                            // Tagged with the user-location context, unlike the map pick path in
                            // onPickResult.
                            analyticsTracker.track(
                                ExploreAnalytics.Event.CreateEntity,
                                ExploreAnalytics.Parameter.EntityType.Waypoint,
                                ExploreAnalytics.Parameter.Context.MapControlUserLocation,
                            )
                        }
                    }

                    R.id.menuItemImportGpx -> {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            type = "*/*"
                            putExtra(Intent.EXTRA_MIME_TYPES, GpxFeature.mimeTypes())
                        }
                        // Request code 0 is the one onActivityResult handles; the wildcard type is
                        // narrowed by the MIME types from GpxFeature.
                        startActivityForResult(intent, 0)
                    }
                }
                // Every click is reported as handled, including for items not listed above.
                true
            }
        }
        addWaypointMenuItem = addButtonPopupMenu.menu.findItem(R.id.menuItemAddWaypoint)

        views.addButton.setOnClickListener {
            // The menu opens first and the GPX item's visibility is updated in a coroutine, so it
            // can change while the menu is already showing.
            addButtonPopupMenu.show()
            lifecycleScope.launch {
                updateImportGpxMenuItem(gpxFeature.presence, addButtonPopupMenu.menu)
            }
            // Launched on the view scope, so it is cancelled with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                hideMapSelectionTooltip()
            }
        }

        views.deleteButton.setOnClickListener { displayClearTracklinesDialog() }

        val onlineFindSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Every state change updates the collapsed flag; collapsing clears the selection,
                // hiding also clears it and returns the search to Idle, and other states change
                // nothing else.
                onlineFindStateSharedViewModel.setCollapsed(newState == BottomSheetBehavior.STATE_COLLAPSED)
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> onlineFindStateSharedViewModel.clearSelection()
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        onlineFindStateSharedViewModel.clearSelection()
                        onlineFindStateSharedViewModel.publishState(SearchMapState.Idle)
                    }
                }
            }
        }
        onlineFindViewController = OnlineFindViewController(
            views.onlineFindBottomSheet,
            onlineFindSheetCallback,
            resources,
            onlineFindStateSharedViewModel,
        )

        // Closes any navigation sheet and opens search in the Closed state; the button is shown
        // only when online search is enabled.
        views.mapSearchButton.setOnClickListener {
            navigationViewModel.requestClose()
            showOnlineFindSearch(SearchMapState.Closed)
        }
        views.mapSearchButton.setVisible(onlineFindManager.onlineFindEnabled)

        // Starts hidden and skips the collapsed state, so the pick sheet moves only between
        // expanded and hidden.
        val mapPickSheet = BottomSheetBehavior.from(views.mapPickBottomSheet).apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            isHideable = true
            skipCollapsed = true

            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Clear the pick state when the sheet is dismissed
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        mapPickStore.setState(MapPickEvent.Empty)
                    }
                }
            })
        }
        mapViewBottomSheet = mapPickSheet

        // The map pick sheet takes 40% of the screen height
        views.mapPickBottomSheet.layoutParams.height = (resources.displayMetrics.heightPixels * 0.4).roundToInt()

        mapTouchHandler = MapGestureDetector(requireContext())

        // The handler's return value tells the view whether the event was consumed.
        views.map.setOnTouchListener { _, event ->
            mapTouchHandler.onTouchEvent(event)
        }

        // The intercept view exists only in some layouts; a click on it closes navigation.
        views.touchInterceptView?.setOnClickListener {
            navigationViewModel.requestClose()
        }

        // The same detector also receives generic motion events, such as pointer scrolls.
        views.map.setOnGenericMotionListener(mapTouchHandler)

        val rotationIndicator = MapRotationIndicatorImpl(views.rotationIndicator)
        mapRotationIndicator = rotationIndicator

        // The view controller gets the area left by visibleMapArea and 24 density-independent
        // pixels in device pixels, for example 72 at density 3.
        mapViewController = MapViewController(
            rotationIndicator,
            bearingHolder,
            mapCameraController,
            mapAnnotationController,
            views.map,
            mapPickStore,
            visibleMapArea(),
            (24 * resources.displayMetrics.density).roundToInt(),
            onlineFindStateSharedViewModel,
        )
        mapModeViewController = MapModeViewController(views.locateMeButton)

        viewLifecycleOwner.lifecycleScope.launch {
            // If no last known location exists the coroutine ends and the symbol stays as set
            // below.
            val locationUpdate = exploreLocationManager.getLastKnownLocationForUserSuspend() ?: return@launch
            // The first recording status is awaited, with false when the stream completes empty.
            val isRecording = exploreDeviceFeaturesDataSource.getStatusStream()
                .map(IsRecordingMapper)
                .awaitFirstOrDefault(false)
            mapAnnotationController.setUserAnnotationPosition(locationUpdate.point ?: GeoMath.invalidPoint)
            // The symbol depends on whether the device provider supplied the location and whether
            // recording is on.
            mapAnnotationController.updateUserAnnotationSymbol(
                locationUpdate.locationProvider == LocationProvider.GarminDevice,
                isRecording,
            )
        }

        // Sets a position right away from the last known point; the coroutine above replaces it
        // when its lookup completes.
        mapAnnotationController.setUserAnnotationPosition(exploreLocationManager.getLastKnownGeoPoint())

        // Column count and the grid's span count start from the same resource value.
        val fieldsAdapter = DetailsFieldListAdapter.create(
            views.dataFieldsRecyclerView,
            mapDataFieldColumns(),
            true,
            GridLayoutManager(requireContext(), mapDataFieldColumns()),
        )

        // The request asks for an update every 1000 ms and accepts them as fast as every 100 ms,
        // at high accuracy.
        val unit = TimeUnit.SECONDS
        val intervalMillis = unit.toMillis(1L)
        val fastestIntervalMillis = unit.toMillis(1L) / 10
        val request = LocationRequest(
            fastestIntervalMillis = fastestIntervalMillis,
            intervalMillis = intervalMillis,
            priority = LocationRequest.Priority.HIGH_ACCURACY,
        )

        lastLocation = savedInstanceState?.getParcelable("lastLocation")
        // Seeded with the restored location; share() keeps one upstream subscription while any
        // subscriber is connected.
        locationObservable = exploreLocationManager.getCombinedLocationInfoWhenPermissionAllows(request, lastLocation, true).share()

        // A restored model wins; otherwise coordinates start hidden when the preferences report a
        // restricted country.
        val infoModel = savedInstanceState?.getParcelable<MapInfoFieldModel>("infoFieldState")
            ?: MapInfoFieldModel(shouldHideCoordinate = geolocationPreferences.isRestrictedCountry())

        // startWith(Unit) gives the listener one layout signal before any real layout change, so
        // fields can render at once.
        mapInfoFieldsListListener = mapInfoFieldsListFactory.createListener(
            locationObservable,
            views.dataFieldsRecyclerView.layoutChanges().startWith(Unit),
            fieldsAdapter,
            infoModel,
        )

        // Owns the pick stream used in onResume and the pick coordinator, so getMapPickCoordinator
        // needs this to have run.
        mapHostLifecycleObserver = mapHostLifecycleFactory.createLifecycleObserver(views.map, mapCameraController)

        mapAutomaticDownloadCardController = mapAutomaticDownloadCardControllerFactory.createCardController(
            views.mapAutomaticDownloadSheet,
            views.mapAutomaticDownloadPaddingView,
            childFragmentManager,
            viewLifecycleOwner.lifecycleScope,
            mapAutomaticDownloadSharedViewModel,
            MapAutomaticDownloadCardSourceView.MapPage,
            onlineFindStateSharedViewModel,
        )

        mapAutomaticDownloadGestureListener = mapAutomaticDownloadGestureListenerFactory.createGestureListener(
            mapCameraController,
            MapDownloadServiceHolder(mapDownloadServiceConnection),
        )

        // The sheet is held through a weak reference; the controller's frame is still cleared in
        // onDestroyView.
        navigationCardViewController = NavigationCardViewController(
            navigationViewModel,
            navigationCardStateProvider,
            viewLifecycleOwner.lifecycleScope,
            resources,
            WeakReference(views.navigationPickBottomSheet),
            requireActivity(),
        )

        navigationStartActionHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterFragmentViewModel,
            NavigationStarterSource.MapPage,
        )

        // Observers added to the view lifecycle are brought up to its current state at once and
        // follow only this view, so a new view registers them again.
        val viewLifecycle = viewLifecycleOwner.lifecycle
        assetTrackingOverlayLifecycleObserver?.let { viewLifecycle.addObserver(it) }
        // The listener was assigned a few lines above, so it is not null here.
        viewLifecycle.addObserver(mapInfoFieldsListListener!!)
        viewLifecycle.addObserver(mapAnnotationObserver)
        viewLifecycle.addObserver(mapLineObserver)
        viewLifecycle.addObserver(activeLineObserver)
        viewLifecycle.addObserver(mapPickWaypointIndexObserver)
        viewLifecycle.addObserver(mapPickMessageIndexObserver)
        viewLifecycle.addObserver(mapPickInReachTrackPointIndexObserver)
        viewLifecycle.addObserver(elevationLookupSettingLifecycleObserver)
        viewLifecycle.addObserver(mapHostLifecycleObserver)
        mapAutomaticDownloadCardController?.let { viewLifecycle.addObserver(it) }
        viewLifecycle.addObserver(mapAutomaticDownloadGestureListener)
        navigationCardViewController?.let { viewLifecycle.addObserver(it) }
        navigationStartActionHandler?.let { viewLifecycle.addObserver(it) }

        views.whatsNewNotification.setOnClickListener {
            // Passes the names of the unseen features held at click time.
            val features = whatsNewFeatures.map { feature -> feature.name }.toTypedArray()
            safeNavController().navigate(MapFragmentDirections.actionMapToWhatsNew(features))
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // mapLatest drops a render still pending when a newer settings change arrives.
            sharedMapSettingsViewModel.settingsChanges()
                .mapLatest { views.map.requestRender() }
                .flowOn(Dispatchers.Main)
                .collect()
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Collection suspends while the view is below STARTED and continues when it starts
            // again.
            navigationViewModel.getNavigationViewStateFlow().collect { state ->
                handleNavigationViewState(this@MapFragment, state)
            }
        }

        // The map type tooltip (shown or not, the map type's name); a new state cancels the update under way.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each state is a visibility flag and a label, passed on as a pair with the label as
            // text.
            sharedMapSettingsViewModel.getToolTipStateFlow().collectLatest { (visible, label) ->
                MapTypeTooltipUpdate(this@MapFragment)(visible to label.toString())
            }
        }

        navigationViewModel.pickerProperties.observe(viewLifecycleOwner) { event ->
            val properties = event.take()
            // The event is taken once, and the header is shown only in portrait; in landscape the
            // taken event is discarded.
            if (properties != null && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showNavigationCustomHeader(properties)
            }
        }

        navigationViewModel.closeEvent.observe(viewLifecycleOwner) { event ->
            if (event.take() != null) {
                // A close event that was already taken elsewhere gives null and changes nothing.
                hideNavigationCustomHeader()
            }
        }
    }

    fun updateImportGpxMenuItem(presence: GpxFeature.Presence, menu: Menu) {
        // Exhaustive over the presence values, so a new value fails to compile until handled; a
        // menu without the item is left alone.
        val isInstalled = when (presence) {
            GpxFeature.Presence.INSTALLED -> true
            GpxFeature.Presence.NOT_INSTALLED -> false
        }
        menu.findItem(R.id.menuItemImportGpx)?.isVisible = isInstalled
    }

    fun checkLastViewedUserLocation() {
        // Compares the elapsed time since the stored timestamp with the stored timeout; for
        // example now 5000, stored 1000 and timeout 3000 give 4000, which is at least 3000, so the
        // camera recenters.
        if (Date().time - mapSettingsRepository.getTimestampLastViewedLocation() >= mapSettingsRepository.getTimeoutRefreshLastViewedLocation()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val location = withContext(Dispatchers.IO) {
                    // Suspends until the location stream emits once; a null point leaves the
                    // camera alone, and with no emission the coroutine waits until the view scope
                    // is cancelled.
                    locationObservable.awaitFirst().point
                }
                if (location != null) {
                    val cameraState = mapSettingsRepository.getMapState()
                    // The new center is saved first and then restored from the repository, so the
                    // saved and shown states match.
                    mapSettingsRepository.saveMapState(cameraState.withCenter(location))
                    mapViewController?.restoreState(mapSettingsRepository.getMapState())
                }
            }
        }
    }

    fun hideMapPickAndOnlineFind() {
        // Resetting the pick store makes the onResume subscription hide the pick sheet; the search
        // model goes back to Idle.
        mapPickStore.setState(MapPickEvent.Empty)
        onlineFindStateSharedViewModel.publishState(SearchMapState.Idle)
    }

    fun displayClearTracklinesDialog() {
        val viewGroup: ViewGroup = views.root
        // The dialog is a Compose view added to the root and brought to the front; dismissing
        // removes it, and the confirm action receives the fragment, the root and the view.
        val clearTracklineDialog = ComposeView(viewGroup.context)
        clearTracklineDialog.setContent {
            AlertDialogComposable(
                { viewGroup.removeView(clearTracklineDialog) },
                ClearTracklinesAndRemoveAction(this, viewGroup, clearTracklineDialog),
                null,
                getString(R.string.prompt_clear_all_tracks),
                getString(R.string.label_yes),
                getString(R.string.button_title_cancel),
            )
        }
        viewGroup.addView(clearTracklineDialog)
        viewGroup.bringChildToFront(clearTracklineDialog)
    }

    fun removeOnlineFindSearchFragment() {
        val fragmentManager = childFragmentManager
        val fragment = fragmentManager.findFragmentByTag("onlineFindSearch")
        if (fragment != null) {
            // commitNow removes the fragment synchronously, before onCreate continues.
            fragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    fun visibleMapArea(): Rect2 {
        // Worked example: width 1080, height 2000, button width 48 and side margin 16 give an
        // inset of 64; with top margin 16, bottom bar 56 and a sheet of 800 the values are 64, 16,
        // 1016 and 1144.
        val widthPixels = resources.displayMetrics.widthPixels
        val heightPixels = resources.displayMetrics.heightPixels
        val buttonWidth = resources.getDimensionPixelSize(R.dimen.map_top_button_width)
        val buttonMarginTop = resources.getDimensionPixelSize(R.dimen.map_top_button_margin_top)
        val buttonMarginStartEnd = resources.getDimensionPixelSize(R.dimen.map_top_button_margin_start_end)
        val bottomNavigationHeight = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        // The map pick sheet covers 40% of the screen height
        val mapPickSheetHeight = (heightPixels * 0.4).roundToInt()
        val horizontalInset = buttonMarginStartEnd + buttonWidth
        return Rect2(
            horizontalInset,
            buttonMarginTop,
            widthPixels - horizontalInset,
            heightPixels - (bottomNavigationHeight + mapPickSheetHeight),
        )
    }

    fun zoomToDetailLevel() {
        val cameraState = mapSettingsRepository.getMapState()
        // The scale passed here is fixed; the state is saved only when it differs, but the camera
        // is always restored from the repository.
        val zoomedCameraState = cameraState.withScale(16.0f)
        if (cameraState != zoomedCameraState) {
            mapSettingsRepository.saveMapState(zoomedCameraState)
        }
        mapViewController?.restoreState(mapSettingsRepository.getMapState())
    }

    override fun isDownloading(): Boolean {
        // True while search is not Idle or a pick is in progress; for example Idle search with an
        // Empty pick store gives false.
        val isSearchHidden = onlineFindStateSharedViewModel.state == SearchMapState.Idle
        val isPicking = mapPickStore.state != MapPickEvent.Empty
        return !isSearchHidden || isPicking
    }

    fun allowMapScaleBar(): Boolean = resources.getBoolean(R.bool.allow_map_scale_bar)

    fun showMapPickBottomSheet() {
        // Search is set to Idle first so the pick sheet never shares the screen with search.
        onlineFindStateSharedViewModel.publishState(SearchMapState.Idle)
        val fragmentManager = childFragmentManager
        // The pick fragment is added only once per tag, and the commit is asynchronous; the sheet
        // expands either way.
        if (fragmentManager.findFragmentByTag("mapPick") == null) {
            val fragment = MapPickBottomSheetFragment.newInstance()
            fragmentManager.beginTransaction().add(R.id.mapPickBottomSheet, fragment, "mapPick").commit()
        }
        mapViewBottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun navigateToMapSettings(state: MapSettingsPageState) {
        // The settings screen gets the camera's current visible rectangle along with the page
        // state.
        safeNavController().navigate(
            MapFragmentDirections.actionMapToMapSettings(
                GeoPointConverter.toParcelableGeoRect(mapCameraController.currentProjection.visibleRect),
                state = state,
            ),
        )
    }

    fun showNavigationBottomSheet(item: NavigationItem? = null) {
        val fragmentManager = childFragmentManager
        // When the fragment already exists, nothing changes, including the sheet's visibility.
        if (fragmentManager.findFragmentByTag("navigation") == null) {
            val fragment = NavigationMasterFragment.newInstance(item)
            fragmentManager.beginTransaction()
                .add(R.id.navigationPickBottomSheet, fragment, "navigation")
                .commitNow()
            views.navigationPickBottomSheet.setVisible(true)
        }
    }

    fun handleClearTrackLines() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // reset is Unit when the observer exists and null when not, which is what the warning
            // below checks.
            val reset = assetTrackingOverlayLifecycleObserver?.let {
                it.resetOverlays()
                Unit
            }
            if (reset == null) {
                Timber.w("Cannot find observer to reset the map")
            }
            // Deleting the lines and saving the current time run in the same IO coroutine after
            // the overlays reset.
            trackLineRepository.deleteAll()
            views.map.requestRender()
            alphaDataStore.saveTrackedDeviceLocationsLastTimestamp(Date())
        }
    }

    override fun onPickResult(item: MapPickItem) {
        when (item) {
            is MapPickItem.NewWaypoint -> {
                // Same waypoint flow as the add menu but tagged with the map pick context.
                addWaypointAndShowDetails(item.coordinate, item.elevation)
                analyticsTracker.track(
                    ExploreAnalytics.Event.CreateEntity,
                    ExploreAnalytics.Parameter.EntityType.Waypoint,
                    ExploreAnalytics.Parameter.Context.MapPick,
                )
            }

            is MapPickItem.Feature -> {
                safeNavController().navigate(
                    MapFragmentDirections.actionMapToFeatureDetails(GeoPointConverter.toParcelableGeoRect(item.mbr), item.name),
                )
            }

            is MapPickItem.CurrentActivity -> {
                // The current activity always opens with the current recording line type, while
                // navigation items pass their own line type.
                safeNavController().navigate(
                    MapFragmentDirections.actionMapToCurrentActivityDetails(
                        item.deviceUnitId.unitIdToUnsignedLong(),
                        ActiveLine.Type.CurrentRecording.toString(),
                    ),
                )
            }

            is MapPickItem.Navigation -> {
                safeNavController().navigate(
                    MapFragmentDirections.actionMapToCurrentActivityDetails(item.deviceUnitId.unitIdToUnsignedLong(), item.lineType.toString()),
                )
            }

            is MapPickItem.InReachTrackPoint -> {
                val point = item.position
                // A track point without a position opens nothing.
                if (point != null) {
                    val unitId = item.deviceUnitId.toParcelableUnitId()
                    val parcelablePoint = point.toParcelable()
                    val speed = item.speed?.let { ParcelableQuantityConverter.toParcelable(it) }
                    val date = item.timestamp
                    val length = item.elevation?.let { ParcelableQuantityConverter.toParcelable(it) }
                    // Speed and elevation are converted only when present; the save-as-waypoint
                    // action is hidden on this screen.
                    safeNavController().navigate(
                        MapFragmentDirections.actionMapToPositionDetails(
                            inputParameters = PositionDetailsInputParameters(
                                position = parcelablePoint,
                                pageTitleRes = R.string.label_inreach_track_point,
                                saveAsWaypointVisible = false,
                                date = date,
                                speed = speed,
                                unitId = unitId,
                                elevation = length,
                            ),
                        ),
                    )
                }
            }

            is MapPickItem.InReachMessage -> {
                // Any other pick item kind falls through to the else branch and does nothing.
                safeNavController().navigate(MapFragmentDirections.actionMapToMessageDetails(uuid = item.messageUuid.toString()))
            }

            is MapPickItem.UserData -> onCollectionItemSelected(item.collectionItemModel)

            else -> Unit
        }
    }

    fun hideMapPickBottomSheet() {
        // Hiding makes the sheet callback set the pick store to Empty.
        mapViewBottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showNavigationCustomHeader(properties: PickerProperties) {
        val fragmentManager = childFragmentManager
        // Only the first call adds the header and shows the header container and the intercept
        // view; later calls change nothing.
        if (fragmentManager.findFragmentByTag("navigationCustomHeader") == null) {
            val fragment = NavigationCustomHeaderFragment.newInstance(properties)
            fragmentManager.beginTransaction()
                .add(R.id.navigationCardHeaderPicker, fragment, "navigationCustomHeader")
                .commitNow()
            views.navigationCardHeaderPicker?.setVisible(true)
            views.touchInterceptView?.setVisible(true)
        }
    }

    override fun onSearchCancelled() {
        onlineFindStateSharedViewModel.publishState(SearchMapState.Idle)
    }

    fun hideMapSelectionTooltip() {
        views.layoutMapSelectionTooltip.tooltipWrapper.visibility = View.GONE
    }

    fun showOnlineFindPlace(model: OnlineFindResultModel, source: OnlineFindPlaceDetailsSource) {
        val fragment = OnlineFindPlaceFragment.newInstance(model)
        // The place fragment replaces the sheet's content on a back stack entry named
        // "onlineFindPlace", which showOnlineFindSearch pops inclusively.
        childFragmentManager.beginTransaction()
            .addToBackStack("onlineFindPlace")
            .replace(R.id.onlineFindBottomSheet, fragment, "onlineFindPlace")
            .commit()
        // The published state carries the place position and where the selection came from, which
        // onDownloadUpdated uses.
        onlineFindStateSharedViewModel.publishState(SearchMapState.PlaceDetails(model.position.toGeoPoint2d(), source))
    }

    fun hideNavigationBottomSheet() {
        val fragmentManager = childFragmentManager
        // The sheet is hidden even when no navigation fragment is present.
        views.navigationPickBottomSheet.visibility = View.GONE
        val fragment = fragmentManager.findFragmentByTag("navigation")
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    fun showOnlineFindSearch(state: SearchMapState) {
        // Clearing the pick store first keeps the pick sheet from showing together with search.
        mapPickStore.setState(MapPickEvent.Empty)
        val fragmentManager = childFragmentManager
        fragmentManager.popBackStack("onlineFindPlace", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The search fragment is added only when absent; the state is published on every call.
        if (fragmentManager.findFragmentByTag("onlineFindSearch") == null) {
            val fragment = OnlineFindSearchFragment.newInstance(PageType.MAP)
            fragmentManager.beginTransaction()
                .add(R.id.onlineFindBottomSheet, fragment, "onlineFindSearch")
                .commit()
        }
        onlineFindStateSharedViewModel.publishState(state)
    }

    fun hideNavigationCustomHeader() {
        val fragmentManager = childFragmentManager
        // Hides the header views before the fragment is removed, even when none was added.
        views.navigationCardHeaderPicker?.setVisible(false)
        views.touchInterceptView?.setVisible(false)
        val fragment = fragmentManager.findFragmentByTag("navigationCustomHeader")
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    fun initializeFlows(): Job = viewLifecycleOwner.lifecycleScope.launch {
        // All three collectors are children of the returned job, so cancelling it in onPause stops
        // them; each uses the fragment's lifecycle and runs only while it is resumed.
        navigationViewModel.getNavigationViewStateFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { state ->
                if (state !is NavigationViewState.Idle) {
                    // Any navigation state other than Idle clears the pick and the search state.
                    hideMapPickAndOnlineFind()
                }
            }
            .launchIn(this)

        telviTiaRepository.observeEvents
            .filter { it is NavigationDelegate.NavigationEvent.NavigationStarted }
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { hideNavigationBottomSheet() }
            .launchIn(this)

        // The unseen set is the available set minus the seen set; for example {A, B, C} minus {B}
        // gives {A, C}, and a non-empty result shows the notification.
        combine(seenNewFeaturesRepository.getSeenNewFeaturesFlow(), exploreWhatsNewFeaturesListFlow()) { seenFeatures, features ->
            features - seenFeatures
        }
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { unseenFeatures ->
                whatsNewFeatures = unseenFeatures
                setWhatsNewNotificationVisible(this@MapFragment, unseenFeatures.isNotEmpty())
            }
            .launchIn(this)
    }

    override fun onDownloadUpdated() {
        // Closed returns to Idle, results on the map reopen search in Closed, and place details go
        // back to where they came from: Closed for suggestions, the results list for search
        // results and map picks.
        when (val state = onlineFindStateSharedViewModel.state) {
            is SearchMapState.Closed -> onlineFindStateSharedViewModel.publishState(SearchMapState.Idle)
            is SearchMapState.SearchResultsOnMap -> showOnlineFindSearch(SearchMapState.Closed)
            is SearchMapState.PlaceDetails -> {
                when (state.source) {
                    OnlineFindPlaceDetailsSource.AUTO_SUGGEST_RESULTS ->
                        showOnlineFindSearch(SearchMapState.Closed)
                    OnlineFindPlaceDetailsSource.SEARCH_RESULTS ->
                        showOnlineFindSearch(SearchMapState.SearchResultsOnMap(onlineFindStateSharedViewModel.results))
                    OnlineFindPlaceDetailsSource.MAP_PICK ->
                        showOnlineFindSearch(SearchMapState.SearchResultsOnMap(onlineFindStateSharedViewModel.results))
                }
            }
            is SearchMapState.Idle -> Unit
            is SearchMapState.MapPick -> Unit
        }
        // Any pick in progress is then dropped; an Empty store is left as is.
        when (mapPickStore.state) {
            is MapPickEvent.PickRequest, is MapPickEvent.PickResult -> mapPickStore.setState(MapPickEvent.Empty)
            MapPickEvent.Empty -> Unit
        }
    }

    fun createCourse() {
        val center = mapCameraController.currentProjection.mapCenter
        val zoom = mapCameraController.currentProjection.scale
        // With the editor off, the tutorial gets the center and scale; with it on, the line editor
        // gets a new random course id and a one-element zoom array holding the current scale.
        val directions: NavDirections = if (!courseFeatureFlags.isCourseEditorEnabled()) {
            MapFragmentDirections.actionMapToCourseTutorialMap(center.toParcelable(), zoom)
        } else {
            val parcelablePoint = center.toParcelable()
            val zoomLevels = floatArrayOf(zoom)
            val courseId = UUID.randomUUID().toString()
            MapFragmentDirections.actionMapToLineEdit(parcelablePoint, courseId, zoomLevels, true)
        }
        safeNavController().navigate(directions)
    }

    fun exploreWhatsNewFeaturesListFlow(): Flow<Set<WhatsNewFeature>> =
        exploreMapDownloadManager.getSharedInstalledPackages().asFlow().map { packages -> packages.filter { it.type == MapType.OSM16 } }
            .distinctUntilChanged()
            .map { regions -> WhatsNewFeature.availableFor(regions) }

    override fun onPlaceSelected(placeResultModel: OnlineFindResultModel, source: OnlineFindPlaceDetailsSource) {
        // Clears the map's current event before the camera moves to a tile around the place and
        // the place sheet opens.
        mapViewController?.actionConsumer?.accept(MapEvent.MapEventClear)
        mapCameraController.setProjection(cameraFactory.getTile(placeResultModel.position.toGeoPoint2d(), 12))
        showOnlineFindPlace(placeResultModel, source)
    }

    override fun onNavigationValueSet(point: GeoPoint2d, elevation: Double?) {
        // The intent is built from the point and the optional elevation and is started from the
        // activity.
        val intent = MessengerIntegrationService.buildReferencePointIntent(requireContext(), point, elevation)
        requireActivity().startActivity(intent)
    }

    override fun onCollectionItemSelected(model: CollectionItemModel) {
        safeNavController().navigate(MapFragmentDirections.actionToItemDetails(model))
    }

    override fun onWaypointSelected(waypointUuid: UUID) {
        safeNavController().navigate(MapFragmentDirections.actionMapToWaypointDetails(waypointUuid.toString(), true))
    }

    override fun onFocusGained() {
        showOnlineFindSearch(SearchMapState.Closed)
    }

    override fun onResultsUpdated(searchResults: List<OnlineFindResultModel>) {
        showOnlineFindSearch(SearchMapState.SearchResultsOnMap(searchResults))
    }

    fun mapDataFieldColumns(): Int = resources.getInteger(R.integer.map_data_field_columns)

    override fun onNavigationOptionSelected(point: GeoPoint2d, name: String?) {
        // Clears pick and search, remembers the point for state saving and hands a fixed position
        // to the navigation model with the map page as source.
        hideMapPickAndOnlineFind()
        selectedPointForNavigation = point
        navigationMasterFragmentViewModel.handleNavigationButtonClick(
            NavigationItem.FixedPosition(point.toParcelable()),
            NavigationStarterSource.MapPage,
        )
    }

    override fun onCollectionSelected(collectionModel: OnlineFindResultModel) {
        val collectionId = collectionModel.resultId
        // A result without an id opens nothing.
        if (collectionId != null) {
            safeNavController().navigate(MapFragmentDirections.actionMapToCollectionFragment(collectionId))
        }
    }

    override fun onLibraryItemSelected(libraryModel: OnlineFindResultModel) {
        // A result that maps to no directions opens nothing.
        val directions = MapFragmentDirections.toNavDirections(libraryModel)
        if (directions != null) {
            safeNavController().navigate(directions)
        }
    }

    /**
     * Reads the lateinit observer, so a call before onViewCreated fails.
     */
    override fun getMapPickCoordinator(): MapPickCoordinator? = mapHostLifecycleObserver.createPickCoordinator()

    companion object {
        fun openMap(context: Context, viewArguments: MapViewArguments?) {
            val packageName = context.packageName
            val intent = if (viewArguments != null) {
                val latitude = viewArguments.center.latitude
                val longitude = viewArguments.center.longitude
                val coordinateSystem = viewArguments.center.coordinateSystem
                val zoom = viewArguments.scale
                Intent(Intent.ACTION_VIEW, Uri.parse("alpha://map/$latitude/$longitude/$coordinateSystem/$zoom"))
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse("alpha://map/"))
            }
            // Setting the package limits the intent to this application.
            intent.setPackage(packageName)
            context.startActivity(intent)
        }
    }
}

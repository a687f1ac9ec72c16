/*
 * Lets the user pick a point on a map, shows that point's coordinate and elevation, and returns it
 * with a user-typed name to the previous screen. onViewCreated builds the map controllers and
 * attaches the lifecycle observers, so it must run before onResume, which wires the gesture, mode,
 * layout, coordinate-system, pick and location streams into the MapViewController. All of those
 * subscriptions share one CompositeDisposable that onPause clears before it saves the map state. A
 * pick result combined with the unit settings sets selectedPoint and shows the save item; save
 * opens a name dialog whose answer comes back through onTextEntered. Saved state and the result
 * Bundle use the same key.
 */
package ui.map.select

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SelectFromMapFragmentBinding
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxbinding3.view.globalLayouts
import dk.Logger
import geomath.CompassHeading
import geomath.GeoMath
import geomath.HasBearing
import geomath.Rect2
import geomath.toParcelable
import base.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import location.ExploreLocationManager
import map.download.MapDownloadService
import map.download.MapDownloadServiceHolder
import ui.BoundServiceConnection
import ui.bindService
import ui.create
import ui.createNavigationHelper
import ui.map.MapAutomaticDownloadGestureListener
import ui.map.MapAutomaticDownloadGestureListenerFactory
import ui.map.MapGestureDetector
import ui.map.MapHostLifecycleObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapModeViewController
import ui.map.MapPickWaypointIndexObserver
import ui.map.MapSettingsRepository
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapViewController
import ui.map.download.DownloadStateListener
import ui.map.download.automatic.MapAutomaticDownloadCardController
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory
import ui.map.download.automatic.MapAutomaticDownloadCardSourceView
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModel
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory
import ui.map.pick.MapPickEvent
import ui.map.pick.MapPickItem
import ui.map.pick.MapPickStore
import ui.map.pick.PickListItemBuilder
import ui.onlinefind.OnlineFindViewModel
import ui.setCompoundDrawableIcon
import ui.setVisibleOrElse
import ui.settings.units.UnitSettings
import ui.unbindService as unbindServiceConnection
import ui.util.TextInputDialogFragment
import ui.viewBindingDelegate
import app.settings2.UnitPreferences
import app.coordinates.CoordinateFormatter

class SelectFromMapFragment :
    BaseFragment(R.layout.select_from_map_fragment),
    MapViewConfigurationProvider,
    TextInputDialogFragment.TextInputListener,
    DownloadStateListener {

    override val mapViewConfiguration = MapViewConfiguration.SelectPoint

    private val views: SelectFromMapFragmentBinding by viewBindingDelegate(SelectFromMapFragmentBinding::bind)

    /**
     * Non-null only when the latest pick holds exactly one NewWaypoint; it drives the save item,
     * the dialog hint and the returned result, and survives recreation through
     * onSaveInstanceState.
     */
    private var selectedPoint: SelectedPoint? = null

    /**
     * These public lateinit fields must be assigned before onViewCreated, because it reads several
     * of them; reading one unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var pickPointController: PickListItemBuilder
    lateinit var pickStateController: MapPickStore
    lateinit var annotationController: MapAnnotationController
    lateinit var coordinateFormatter: CoordinateFormatter
    lateinit var mapRenderer: MapProjectionController
    lateinit var waypointIndexObserver: MapPickWaypointIndexObserver
    lateinit var unitSettingsProvider: UnitPreferences
    lateinit var locationManager: ExploreLocationManager
    lateinit var mapHostObserverFactory: MapHostLifecycleFactory
    /**
     * Built in onViewCreated and then used by onResume and onPause, so those callbacks depend on
     * onViewCreated having run first.
     */
    private lateinit var mapTouchController: MapGestureDetector
    private lateinit var mapModeController: MapModeViewController
    private lateinit var mapViewController: MapViewController
    lateinit var settingsRepository: MapSettingsRepository
    lateinit var mapEngine: MapDataSource
    private lateinit var hostLifecycleObserver: MapHostLifecycleObserver
    lateinit var downloadCardFactory: MapAutomaticDownloadCardControllerFactory
    lateinit var gestureListenerFactory: MapAutomaticDownloadGestureListenerFactory
    lateinit var downloadViewModelProvider: MapAutomaticDownloadSharedViewModelFactory

    /**
     * Created for each view and set back to null in onDestroyView, so a recreated view builds
     * fresh instances.
     */
    private var downloadCardController: MapAutomaticDownloadCardController? = null
    private var downloadGestureListener: MapAutomaticDownloadGestureListener? = null

    /**
     * Bound in onViewCreated and unbound in onDestroyView; the gesture listener wraps this same
     * connection.
     */
    private val downloadServiceConnection = BoundServiceConnection.create<MapDownloadService>()

    /**
     * Cleared, not disposed, in onPause, so the same container can take new subscriptions on the
     * next onResume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Scoped to the activity, so other fragments of the same activity share it; the factory is
     * requested lazily on first access, by which time downloadViewModelProvider must be set.
     */
    private val sharedViewModel by activityViewModels<MapAutomaticDownloadSharedViewModel> {
        downloadViewModelProvider.createViewModelFactory()
    }

    /**
     * Supplies the heading to MapViewController; its heading starts as null.
     */
    private val bearingSource = TrackingBearingSource()

    override fun isDownloading(): Boolean = true

    /**
     * Any download update reported through this listener closes the screen by popping the back
     * stack.
     */
    override fun onDownloadUpdated() {
        createNavigationHelper().popBackStack()
    }

    /**
     * Undoes the work of onViewCreated: the service is unbound, the card is hidden and both
     * per-view references are dropped.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireActivity().unbindServiceConnection(downloadServiceConnection)
        downloadCardController?.hideCard()
        downloadCardController = null
        downloadGestureListener = null
    }

    override fun onPause() {
        super.onPause()
        // Clearing first stops every stream from onResume before the map state snapshot is taken
        // and saved for the next restore.
        disposables.clear()
        settingsRepository.saveMapState(mapViewController.createState())
    }

    override fun onResume() {
        super.onResume()
        // Gesture actions and mode-cycle clicks go into one action stream; an error is only logged
        // and ends that subscription.
        disposables.add(
            Observable.merge(mapTouchController.actions(), mapModeController.cycleMapModeObservable)
                .subscribe(mapViewController.actionConsumer) {
                    Logger.d(it)
                }
        )
        // Each resume restores the saved map state with its scale replaced by 16.0, so the saved
        // zoom is not kept.
        mapViewController.restoreState(settingsRepository.getMapState().withScale(16.0f))

        disposables.add(
            mapViewController.modeObservable
                .subscribe(mapModeController.modeConsumer) {
                    Logger.d(it)
                }
        )

        // Every layout pass hands the current map view size to the renderer, so the projection
        // follows size changes such as rotation.
        disposables.add(
            views.map.globalLayouts()
                .subscribe({
                    mapRenderer.applyChange(Rect2(views.map.width, views.map.height))
                }) {
                    Logger.d(it)
                }
        )

        // Repeated values are dropped, and delivery moves to the main thread before the consumer
        // updates the map.
        disposables.add(
            mapEngine.secondaryFlow
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController.coordinateSystemConsumer) {
                    Logger.d(it)
                }
        )

        disposables.add(mapViewController.subscribeMapPick())

        disposables.add(
            hostLifecycleObserver.pickObservable
                .doOnError { Logger.d(it) }
                .subscribe()
        )

        // combineLatest emits only after both a PickResult and the unit settings have arrived,
        // then rebuilds the items whenever either changes, so a unit change reformats the current
        // pick.
        disposables.add(
            Observable.combineLatest(
                pickStateController.states
                    .filter { it is MapPickEvent.PickResult }
                    .map { it as MapPickEvent.PickResult },
                unitSettingsProvider.unitSettingsObservable
            ) { t1: MapPickEvent.PickResult, t2: UnitSettings -> Pair(t1, t2) }
                .map { (pickResult: MapPickEvent.PickResult, units: UnitSettings) ->
                    with(pickPointController) { pickResult.pickInfo.buildItems(units) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    val selectedPoint: MapPickItem.NewWaypoint? = items.filterIsInstance<MapPickItem.NewWaypoint>().singleOrNull()
                    // singleOrNull yields null for zero or several matches; for example, two Point
                    // items leave pickItem null and hide the details panel.
                    val pickItem: MapPickItem.Point? = items.filterIsInstance<MapPickItem.Point>().singleOrNull()
                    val coordinateText = pickItem?.coordinateString
                        ?.let { coordinateFormatter.toWhitespaceString(it) }
                    // The label comes from the separate Point item, so a point can exist with a
                    // null label.
                    this.selectedPoint = selectedPoint?.let {
                        SelectedPoint(
                            point = it.coordinate.toParcelable(),
                            label = coordinateText
                        )
                    }
                    views.toolbar.menu.findItem(R.id.save).isVisible = this.selectedPoint != null
                    // The elevation row is hidden on its own when the pick has no elevation, even
                    // while the coordinate shows.
                    views.pointDetails.root.setVisibleOrElse(pickItem != null)
                    views.pointDetails.coordinate.text = coordinateText
                    views.pointDetails.elevation.setVisibleOrElse(pickItem?.elevation != null)
                    views.pointDetails.elevation.text = pickItem?.elevation
                }
        )

        // A missing location maps to GeoMath.invalidPoint so the stream keeps going; startWith
        // gives the controller the last known point at once, and distinctUntilChanged skips
        // repeats.
        disposables.add(
            locationManager.defaultLocationObservable()
                .map { it.point ?: GeoMath.invalidPoint }
                .startWith(locationManager.getLastKnownGeoPoint())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController.selectedPointConsumer) {
                    Logger.d(it)
                }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as createArguments; a null selectedPoint is stored as null.
        outState.putParcelable(STATE_SELECTED_POINT_FROM_MAP, selectedPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().bindService(downloadServiceConnection)

        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }

        views.toolbar.inflateMenu(R.menu.select_from_map_menu)
        // Hidden until a pick result yields a point; only the subscription in onResume changes it
        // afterwards.
        views.toolbar.menu.findItem(R.id.save).isVisible = false
        // Returns true for every item, so all menu clicks count as handled, not just save.
        views.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.save) {
                // The coordinate label is offered as the hint; the typed name comes back through
                // onTextEntered.
                TextInputDialogFragment.newInstance(
                    titleId = R.string.label_name,
                    hint = selectedPoint?.label,
                ).show(childFragmentManager, GENERIC_INPUT_DIALOG_FRAGMENT_TAG)
            }
            true
        }

        views.pointDetails.coordinate.setCompoundDrawableIcon(
            iconRes = R.drawable.ic_terrain_24dp_black,
            tintRes = R.color.active_icon_tint
        )

        views.pointDetails.elevation.setCompoundDrawableIcon(
            iconRes = R.drawable.ic_place_24dp_black,
            tintRes = R.color.active_icon_tint
        )

        mapTouchController = MapGestureDetector(requireContext())
        // The detector's return value tells the view whether the touch was consumed; generic
        // motion events such as mouse scroll go to the same detector.
        views.map.setOnTouchListener { view, event ->
            mapTouchController.onTouchEvent(event)
        }
        views.map.setOnGenericMotionListener(mapTouchController)

        mapModeController = MapModeViewController(views.locateMeButton)

        // The annotation bounds use the full display size, not the map view; pickPadding turns 24
        // dp into pixels, e.g. density 2.75 gives 24 × 2.75 = 66 px.
        mapViewController = MapViewController(
            mapCallback = null,
            headingSource = bearingSource,
            mapViewModel = mapRenderer,
            annotationController = annotationController,
            mapView = views.map,
            mapPickHolder = pickStateController,
            usableAnnotationBounds = Rect2(
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels
            ),
            pickPadding = (MAP_PICK_VICINITY_DP * resources.displayMetrics.density).roundToInt(),
            onlineFindState = OnlineFindViewModel(),
        )
        // Places the user marker at the last known point before the location stream in onResume
        // starts.
        annotationController.setUserAnnotationPosition(locationManager.getLastKnownGeoPoint())

        hostLifecycleObserver = mapHostObserverFactory.createLifecycleObserver(
            mapView = views.map,
            viewModel = mapRenderer
        )

        downloadCardController = downloadCardFactory.createCardController(
            views.mapAutomaticDownloadSheet,
            views.mapAutomaticDownloadPaddingView,
            childFragmentManager,
            viewLifecycleOwner.lifecycleScope,
            sharedViewModel,
            MapAutomaticDownloadCardSourceView.MapPage,
            OnlineFindViewModel()
        )

        downloadGestureListener = gestureListenerFactory.createGestureListener(
            mapViewModel = mapRenderer,
            mapDownloadServiceConnection = MapDownloadServiceHolder(downloadServiceConnection)
        )

        // Tied to the view lifecycle rather than the fragment's, so these observers stop with the
        // view and are re-added for each new view.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(hostLifecycleObserver)
            addObserver(waypointIndexObserver)
            downloadCardController?.let { addObserver(it) }
            downloadGestureListener?.let { addObserver(it) }
        }

        // The point is restored last, but the save item stays hidden until a new pick result
        // arrives.
        selectedPoint = savedInstanceState?.getParcelable(STATE_SELECTED_POINT_FROM_MAP)
    }

    override fun onTextEntered(enteredText: String?) {
        // The label is replaced by the typed text, which may be null; with no selected point the
        // result is an empty Bundle.
        createNavigationHelper().setResultAndPop(
            createArguments(
                selectedPoint?.copy(label = enteredText)
            )
        )
    }

    private class TrackingBearingSource : HasBearing {

        var intervalSeconds: Long = TimeUnit.MINUTES.toSeconds(1)
        var heading: CompassHeading? = null

        override fun getBearing(): CompassHeading? {
            return heading
        }
    }

    companion object {

        /**
         * Key shared by the saved instance state and the result arguments, so a reader of either
         * looks under the same name.
         */
        private const val STATE_SELECTED_POINT_FROM_MAP = "KEY_SELECTED_POINT_FROM_MAP"
        private const val GENERIC_INPUT_DIALOG_FRAGMENT_TAG = "GENERIC_INPUT_DIALOG_FRAGMENT_TAG"
        /**
         * Pick tolerance in density-independent pixels, converted to pixels when MapViewController
         * is built.
         */
        private const val MAP_PICK_VICINITY_DP = 24

        /**
         * Returns an empty Bundle when selectedPoint is null, so a reader must treat a missing key
         * as no point.
         */
        fun createArguments(selectedPoint: SelectedPoint?): Bundle {
            return Bundle().apply {
                selectedPoint?.let {
                    putParcelable(STATE_SELECTED_POINT_FROM_MAP, it)
                }
            }
        }
    }
}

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
import dk.Logger
import geomath.CompassHeading
import geomath.GeoMath
import geomath.HasBearing
import geomath.Rect2
import geomath.toPoint
import base.BaseFragment
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import location.ExploreLocationManager
import map.download.BoundMapDownloadService
import map.download.MapDownloadService
import sf.t_2
import ui.BoundServiceConnection
import ui.bindService
import ui.createNavigationHelper
import ui.map.MapAutomaticDownloadGestureListener
import ui.map.MapAutomaticDownloadGestureListenerFactory
import ui.map.MapHostLifecycleFactory
import ui.map.MapHostLifecycleObserver
import ui.map.MapModeViewController
import ui.map.MapPickWaypointIndexObserver
import ui.map.MapSettingsRepository
import ui.map.MapTouchController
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

/**
 * Map screen for choosing one point; the result is returned through createArguments under the same
 * key used for saved state.
 */
class SelectFromMapFragment :
    BaseFragment(R.layout.select_from_map_fragment),
    MapViewConfigurationProvider,
    TextInputDialogFragment.TextInputListener,
    DownloadStateListener {

    override val mapViewConfiguration = MapViewConfiguration.SelectPoint

    private val views: SelectFromMapFragmentBinding by viewBindingDelegate(SelectFromMapFragmentBinding::bind)

    private var selectedPoint: SelectedPoint? = null

    /**
     * These lateinit fields must be assigned before onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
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
     * These three are created in onViewCreated, and onPause and onResume depend on them.
     */
    private lateinit var mapTouchController: MapTouchController
    private lateinit var mapModeController: MapModeViewController
    private lateinit var mapViewController: MapViewController
    lateinit var settingsRepository: MapSettingsRepository
    lateinit var mapEngine: MapDataSource
    /**
     * Replaced in onViewCreated with an observer bound to the current map view.
     */
    lateinit var hostLifecycleObserver: MapHostLifecycleObserver
    lateinit var downloadCardFactory: MapAutomaticDownloadCardControllerFactory
    lateinit var gestureListenerFactory: MapAutomaticDownloadGestureListenerFactory
    lateinit var downloadViewModelProvider: MapAutomaticDownloadSharedViewModelFactory

    private var downloadCardController: MapAutomaticDownloadCardController? = null
    private var downloadGestureListener: MapAutomaticDownloadGestureListener? = null

    /**
     * The cast throws ClassCastException if the bound service returns any other binder type.
     */
    private val downloadServiceConnection = BoundServiceConnection(
        serviceClass = MapDownloadService::class.java,
        mapBinder = { it as MapDownloadService.LocalBinder }
    )

    private val disposables = wf.a_2()
    /**
     * Scoped to the activity, so other fragments of the same activity share it. The factory runs
     * on first access, which needs downloadViewModelProvider already set.
     */
    private val sharedViewModel by activityViewModels<MapAutomaticDownloadSharedViewModel> {
        downloadViewModelProvider.createViewModelFactory()
    }

    private val bearingSource = TrackingBearingSource()

    /**
     * Always reports true, whatever the service state.
     */
    override fun isDownloading(): Boolean = true

    override fun navigateBack() {
        createNavigationHelper().popBackStack()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the bindService call in onViewCreated.
        requireActivity().unbindServiceConnection(downloadServiceConnection)
        // The card and gesture listener are tied to this view, so they are dropped with it.
        downloadCardController?.hideCard()
        downloadCardController = null
        downloadGestureListener = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which adds a fresh set of subscriptions to disposables on every
        // resume.
        disposables.g()
        settingsRepository.saveMapState(mapViewController.createState())
    }

    override fun onResume() {
        super.onResume()
        disposables.e(
            t_2.x0(mapTouchController.eventStream, mapModeController.modeObservable)
                .g1(mapViewController.actionConsumer) {
                    Logger.d(it)
                }
        )
        // Restores the saved camera but always forces zoom 16, whatever zoom was saved.
        mapViewController.setPosition(settingsRepository.mapState.withZoom(16.0f))

        disposables.e(
            mapViewController.modeObservable
                .g1(mapModeController.modeConsumer) {
                    Logger.d(it)
                }
        )

        disposables.e(
            ge.d_2.d(views.map)
                .g1({
                    // Tells the renderer the map's current pixel size, for example Rect2(1080,
                    // 1920).
                    mapRenderer.applyChange(Rect2(views.map.width, views.map.height))
                }) {
                    Logger.d(it)
                }
        )

        disposables.e(
            mapEngine.preferenceChanges
                .H()
                .E0(vf.a_2.c())
                .g1(mapViewController.preferencesConsumer) {
                    Logger.d(it)
                }
        )

        disposables.e(mapViewController.startUpdates())

        disposables.e(
            hostLifecycleObserver.hostEvents
                .P { Logger.d(it) }
                .e1()
        )

        disposables.e(
            t_2.s(
                pickStateController.pickEvents
                    .X { it is MapPickEvent.PickResult }
                    .v0 { it as MapPickEvent.PickResult },
                unitSettingsProvider.unitSettingsObservable
            ) { t1: MapPickEvent.PickResult, t2: UnitSettings -> Pair(t1, t2) }
                .v0 { (pickResult: MapPickEvent.PickResult, units: UnitSettings) ->
                    pickPointController.build(pickResult.location, units)
                }
                .E0(vf.a_2.c())
                .f1 { items ->
                    val selectedPoint: MapPickItem.NewWaypointItem? = items.filterIsInstance<MapPickItem.NewWaypointItem>().singleOrNull()
                    // singleOrNull gives null when there are zero items of this type or more than
                    // one.
                    val pickItem: MapPickItem.PointItem? = items.filterIsInstance<MapPickItem.PointItem>().singleOrNull()
                    val coordinateText = pickItem?.coordinateString
                        ?.let { coordinateFormatter.toWhitespaceString(it) }
                    // A point is kept only for exactly one new-waypoint item; its label is the
                    // formatted coordinate of the single point item, or null.
                    this.selectedPoint = selectedPoint?.let {
                        SelectedPoint(
                            coordinate = it.coordinate.toPoint(),
                            label = coordinateText
                        )
                    }
                    // Save is offered only while a point with a coordinate is selected.
                    views.toolbar.menu.findItem(R.id.save).isVisible = selectedPoint?.coordinate != null
                    views.pointDetails.root.setVisibleOrElse(pickItem != null)
                    views.pointDetails.coordinate.text = coordinateText
                    views.pointDetails.elevation.setVisibleOrElse(pickItem?.elevation != null)
                    views.pointDetails.elevation.text = pickItem?.elevation
                }
        )

        disposables.e(
            locationManager.defaultLocationObservable()
                .v0 { it.point ?: GeoMath.defaultPoint() }
                .d1(locationManager.getFallbackDeclination())
                .H()
                .E0(vf.a_2.c())
                .g1(mapViewController.locationPairConsumer) {
                    Logger.d(it)
                }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null selectedPoint is written as a null parcelable under the key.
        outState.putParcelable(STATE_SELECTED_POINT_FROM_MAP, selectedPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().bindService(downloadServiceConnection)

        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }

        views.toolbar.inflateMenu(R.menu.select_from_map_menu)
        // Hidden until a pick result supplies a selected point.
        views.toolbar.menu.findItem(R.id.save).isVisible = false
        views.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.save) {
                // The dialog is prefilled with the current label, and its answer arrives in
                // onTextEntered.
                TextInputDialogFragment.newInstance(
                    titleRes = R.string.label_name,
                    text = selectedPoint?.label,
                ).show(childFragmentManager, GENERIC_INPUT_DIALOG_FRAGMENT_TAG)
            }
            // Every menu click is reported as handled, including ids other than save.
            true
        }

        views.pointDetails.coordinate.setCompoundDrawableIcon (
            iconRes = R.drawable.ic_terrain_24dp_black,
            tintColorRes = R.color.active_icon_tint
        )

        views.pointDetails.elevation.setCompoundDrawableIcon (
            iconRes = R.drawable.ic_place_24dp_black,
            tintColorRes = R.color.active_icon_tint
        )

        mapTouchController = MapTouchController(requireContext())
        views.map.setOnTouchListener { view, event ->
            mapTouchController.handleTouch(event)
        }
        views.map.setOnGenericMotionListener(mapTouchController)

        mapModeController = MapModeViewController(views.locateMeButton)

        // boundsInflation turns 24 dp into pixels. At density 2.75 that is 66 px.
        mapViewController = MapViewController(
            modeTarget = null,
            bearingSource = bearingSource,
            mapRenderer = mapRenderer,
            annotationController = annotationController,
            mapDisplay = views.map,
            mapPickStateStore = pickStateController,
            dpiDisplay = Rect2(
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels
            ),
            boundsInflation = (MAP_PICK_VICINITY_DP * resources.displayMetrics.density).roundToInt(),
            errorHandler = OnlineFindViewModel(),
        )
        annotationController.setInitialLocation(locationManager.getFallbackDeclination())

        hostLifecycleObserver = mapHostObserverFactory.create(
            mapDisplay = views.map,
            mapRenderer = mapRenderer
        )

        downloadCardController = downloadCardFactory.create(
            views.mapAutomaticDownloadSheet,
            views.mapAutomaticDownloadPaddingView,
            childFragmentManager,
            viewLifecycleOwner.lifecycleScope,
            sharedViewModel,
            MapAutomaticDownloadCardSourceView.MapPage,
            OnlineFindViewModel()
        )

        downloadGestureListener = gestureListenerFactory.create(
            mapRenderer = mapRenderer,
            downloadServiceBinder = BoundMapDownloadService(downloadServiceConnection)
        )

        // Observers follow the view lifecycle, so they stop when the view is destroyed even if the
        // fragment lives on.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(hostLifecycleObserver)
            addObserver(waypointIndexObserver)
            downloadCardController?.let { addObserver(it) }
            downloadGestureListener?.let { addObserver(it) }
        }

        // Read under the same key that onSaveInstanceState writes; null on a first start.
        selectedPoint = savedInstanceState?.getParcelable(STATE_SELECTED_POINT_FROM_MAP)
    }

    /**
     * Returns a copy carrying the entered name. If no point is selected, the result bundle is
     * empty.
     */
    override fun onTextEntered(text: String?) {
        createNavigationHelper().setResultAndPop(
            createArguments(
                selectedPoint?.copy(label = text)
            )
        )
    }

    /**
     * Bearing comes only from heading, which starts as null (no bearing).
     */
    private class TrackingBearingSource : HasBearing {

        /**
         * 60 seconds.
         */
        var intervalSeconds: Long = TimeUnit.MINUTES.toSeconds(1)
        var heading: CompassHeading? = null

        override fun getBearing(): CompassHeading? {
            return heading
        }
    }

    companion object {

        private const val STATE_SELECTED_POINT_FROM_MAP = "KEY_SELECTED_POINT_FROM_MAP"
        private const val GENERIC_INPUT_DIALOG_FRAGMENT_TAG = "GENERIC_INPUT_DIALOG_FRAGMENT_TAG"
        private const val MAP_PICK_VICINITY_DP = 24

        /**
         * When selectedPoint is null the bundle has no entry, so a reader sees the key as absent.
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

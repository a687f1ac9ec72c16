/*
 * Shows a live view of one device's current activity line: a map fitted to the line's bounds and a
 * list of data fields, plus the device's name and image. The fragment state (device id, line type
 * and the latest line id) lives in a BehaviorRelay. onCreate seeds the relay from saved state or
 * navigation arguments. onResume reads it to start RxJava subscriptions, and onPause clears them.
 * Each emission of the active line switches to that line's details stream, updates the relay and
 * map filter, and renders the results. The stored projection is reused by the map-click and
 * map-settings navigation paths.
 */
package ui.details.currentActivity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.NavGraphDirections
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CurrentActivityBinding
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import devices.ExploreDeviceFeaturesDataSource
import devices.toParcelableUnitId
import devices.toUnitId
import geomath.GeoPointConverter
import geomath.MapViewport
import geomath.ParcelableQuantityConverter
import geomath.Rect2
import geomath.TileSource
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import geomath.scale
import geomath.toGeoRect
import geomath.toParcelable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import rf.Duration
import rf.Speed
import logging.Logger2
import app.settings2.UnitPreferences
import app.coordinates.DistanceFormatter
import ui.createNavigationHelper
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.showItems
import ui.details.MapInsets
import ui.details.MapSize
import ui.devices.ExploreAccountService
import ui.elevation.ElevationProfileFragmentArgs
import ui.map.MapActiveLines
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLines
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.viewBindingDelegate
import app.device.UnitId
import app.device.unitIdFromLong

class CurrentActivityFragment : BaseFragment(R.layout.current_activity), MapViewConfigurationProvider {
    @Inject
    internal lateinit var mapWaypoints: ui.map.MapWaypoints

    @Inject
    internal lateinit var unitSettings: UnitPreferences

    @Inject
    internal lateinit var dataStore: DistanceFormatter

    @Inject
    internal lateinit var dateFormatter: ui.stringformat.DateFormatter

    @Inject
    internal lateinit var picasso: Picasso

    @Inject
    internal lateinit var locationManager: location.ExploreLocationManager

    @Inject
    internal lateinit var mapViewport: MapInsets

    @Inject
    internal lateinit var mapController: TileSource

    @Inject
    internal lateinit var mapSettingsViewModelFactory: ui.map.mapsettings.MapSettingsViewModelFactory

    /**
     * Last projection applied to the map. It stays null until a details emission carries a
     * bounding rectangle, and until then map clicks and map-settings navigation do nothing.
     */
    private var mapRequest: MapViewport? = null

    /**
     * Created in onViewCreated; renderActivityDetails depends on it, and it is only reached from
     * subscriptions started in onResume, which comes after the view exists.
     */
    private lateinit var fieldListAdapter: ui.details.DetailsFieldListAdapter

    @Inject
    internal lateinit var mapDetailsConfig: DetailsFormatters

    @Inject
    internal lateinit var activeLineObserver: ui.map.ActiveLineObserver

    @Inject
    internal lateinit var mapAnnotationObserver: ui.map.MapAnnotationObserver

    @Inject
    internal lateinit var userLocationObserver: ui.map.UserLocationAnnotationObserver

    @Inject
    internal lateinit var mapLines: MapLines

    @Inject
    internal lateinit var mapActiveLines: MapActiveLines

    @Inject
    internal lateinit var mapRenderer: MapProjectionController

    @Inject
    internal lateinit var binding: MapHostLifecycleFactory

    @Inject
    internal lateinit var accountService: ExploreAccountService

    @Inject
    internal lateinit var activeLineDao: com.garmin.explore.activeline.database.ActiveLineDao

    @Inject
    internal lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    private val views by viewBindingDelegate(CurrentActivityBinding::bind)

    /**
     * Scoped to the activity, so other fragments of the same activity see the same instance; its
     * factory is built around the injected map renderer.
     */
    private val mapSettingsSharedViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsViewModelFactory.createFactory(mapRenderer)
    }

    /**
     * Starts with no device id, so onResume returns early until onCreate has put a real state in.
     */
    private val stateRelay: BehaviorRelay<CurrentActivityState> =
        BehaviorRelay.createDefault(CurrentActivityState(null, ActiveLine.Type.CurrentRecording))

    private val detailsToolbar: DetailsMenuController = DetailsMenuController()

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    /**
     * Holds only subscriptions made in onResume; onPause clears it so that each resume starts
     * fresh and none are duplicated.
     */
    private val disposables = CompositeDisposable()

    private val navArgs by navArgs<CurrentActivityFragmentArgs>()

    /**
     * Drops empty Optionals and moves to the main thread. It emits only when the stored list
     * contains the given unit id, taking the first device that matches. A list without that id
     * emits nothing rather than failing.
     */
    fun getDeviceItemModel(deviceUnitId: UnitId) =
        accountService.getStoredRegisteredDevices()
            .filter { t -> t.isPresent }
            .map { t -> t.get() }
            .observeOn(AndroidSchedulers.mainThread())
            .filter { list -> list.any { it.unitId == deviceUnitId } }
            .map { list -> list.first { it.unitId == deviceUnitId } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides general lines and waypoints so the map shows only this activity's line, which
        // onResume selects through the active-line filter.
        mapLines.filter = MapLines.Filter.ShowNoLines
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints

        // Saved state wins over navigation arguments, so the line id found earlier survives
        // recreation. ActiveLine.Type.valueOf throws if the argument string names no constant.
        val dataState = savedInstanceState?.getParcelable<CurrentActivityState>(CURRENT_ACTIVITY_DETAILS_STATE)
        if (dataState == null) {
            val deviceUnitId = UnitId.unitIdFromLong(navArgs.DeviceUnitId).toParcelableUnitId()
            stateRelay.accept(CurrentActivityState(deviceUnitId, ActiveLine.Type.valueOf(navArgs.ActiveLineType)))
        } else {
            stateRelay.accept(dataState)
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() rather than dispose() leaves the container reusable for the next onResume.
        disposables.clear()
        // Stops a pending image load from writing into the view after the fragment is paused.
        picasso.cancelRequest(views.deviceNameAndImage.deviceImage)
    }

    override fun onResume() {
        super.onResume()
        // Without a device id nothing is subscribed, so the screen stays empty.
        val state = stateRelay.value ?: return
        val parcelableUnitId = state.deviceUnitId ?: return

        val deviceUnitId = parcelableUnitId.toUnitId()

        // Empty Optionals are skipped, so nothing renders until a line of this owner and type
        // exists. switchMap drops the previous details stream whenever a new active line arrives,
        // so only the newest line is rendered.
        disposables.add(
            activeLineDao.observeByOwnerAndType(ActiveLine.ActiveLineDevice.UnitDevice(deviceUnitId), state.activeLineType)
                .filter { t -> t.isPresent }
                .map { t -> t.get() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .switchMap { activeLine ->
                    stateRelay.value?.let { prevState -> stateRelay.accept(prevState.copy(currentLineUuid = activeLine.lineUuid)) }
                    // Restricts the drawn active line to the one whose details are being shown.
                    mapActiveLines.trackFilter = MapActiveLines.Filter.ShowLine(activeLine.lineUuid)
                    deviceFeaturesDataSource.createActivityDetailsStream(activeLine.lineUuid)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { renderActivityDetails(it) }
        )

        disposables.add(
            getDeviceItemModel(deviceUnitId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { device ->
                    views.deviceNameAndImage.deviceName.text = device.nickname ?: device.productName
                    // The link from the account service wins over the device's own image link.
                    val imageUrl = device.imageLinkFromConnect ?: device.imageLink
                    // A null or empty URL skips Picasso and shows the placeholder drawable
                    // directly.
                    if (!imageUrl.isNullOrEmpty()) {
                        picasso.load(imageUrl)
                            .placeholder(R.drawable.ic_devices_other_black_24dp)
                            .fit()
                            .centerInside()
                            .into(views.deviceNameAndImage.deviceImage,
                                object : Callback {
                                    override fun onSuccess() {
                                        // do nothing
                                    }

                                    override fun onError(e: java.lang.Exception?) {
                                        // Load failures are only logged; the placeholder stays in
                                        // the view.
                                        e?.let { Logger2.error(it) }
                                    }
                                })
                    } else {
                        views.deviceNameAndImage.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
                    }
                }
        )


        disposables.add(
            detailsToolbar.events
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screen ->
                    val activityState = stateRelay.value ?: return@subscribe
                    when (screen) {
                        DetailsItem.MAP -> {
                            mapSettingsSharedViewModel.pushState(MapSettingsPageState.MapsSettings())
                        }

                        DetailsItem.PROFILE -> {
                            val title = getString(state.labelResId)
                            // The profile screen opens only after the details stream has recorded
                            // a line id in the relay; before that the tap does nothing.
                            activityState.currentLineUuid?.let {
                                createNavigationHelper().navigateToDirectionsWithArgs(
                                    NavGraphDirections.actionGlobalNavGraphElevationProfile(),
                                    ElevationProfileFragmentArgs(
                                        it.toString(),
                                        activityState.lineType.name,
                                        title
                                    ).toBundle()
                                )
                            }
                        }

                        else -> { /*No action*/
                        }
                    }
                }
        )
    }

    /**
     * Turns one details emission into the map projection and the field list. The map step runs
     * only when the model has a bounding rectangle.
     */
    private fun renderActivityDetails(activityLine: ExploreDeviceFeaturesDataSource.CurrentActivityLineModel) {
        val activityDetails = activityLine.activityModel
        activityDetails.mbr?.let { rect ->
            val heightAdjustment = Rect2(views.currentActivityMap.width, views.currentActivityMap.height)
            val viewportWithPadding = heightAdjustment.inset(mapViewport.uniformLargeInsets())
            mapController.setViewport(viewportWithPadding)

            // A tile is requested at the rectangle's center with the fixed argument 15, then
            // fitted to the whole rectangle.
            var request = mapController.getTile(rect.toGeoRect().rectCenter(), 15)
            // The tile is fitted to the rectangle using the padded screen size.
            request = request.fitGeoRect(rect.toGeoRect(), screenBounds = viewportWithPadding)
            mapRenderer.setProjection(request)
            // Kept so map clicks and map-settings navigation reuse exactly what is on screen.
            mapRequest = request
        }

        val distanceSystem = unitSettings.distanceSystem
        val fields = ArrayList<DataFieldAdapterModel>()
        // The builder appends to fields as each add call runs, so field order follows call order
        // below; the three nulls leave those builder inputs unset.
        val activityData = DataFieldItemBuilder(
            mapDetailsConfig.context,
            mapDetailsConfig.resources,
            mapDetailsConfig.coordinateFormatter,
            mapDetailsConfig.elevationFormatter,
            mapDetailsConfig.speedFormatter,
            mapDetailsConfig.distanceFormatter,
            mapDetailsConfig.bearingFormatter,
            mapDetailsConfig.dateFormatter,
            mapDetailsConfig.collectionFormatter,
            mapDetailsConfig.durationFormatter,
            mapDetailsConfig.addressListTextHelper,
            mapDetailsConfig.assetTrackingStringFormatter,
            null,
            null,
            null,
            distanceSystem,
            true,
            fields
        )
        // Length is added for every line type; duration, start time and speed follow only for a
        // recording in progress.
        activityData.addLength(
            ParcelableQuantityConverter.toQuantity(activityDetails.length)
        )

        stateRelay.value?.let {
            if (it.activeLineType == ActiveLine.Type.CurrentRecording) {
                // A stored duration of zero or less is replaced by the time elapsed since the
                // start. For example, a start 90,000 ms before now gives 90,000 × 0.001 = 90
                // seconds.
                ParcelableQuantityConverter.toQuantity(activityDetails.duration).takeIf { seconds -> seconds.seconds > 0 }
                    .let { duration ->
                        activityData.addDuration(
                            duration ?: Duration((Date().time - activityDetails.startDate.time).toDouble() * 0.001)
                        )
                    }

                activityData.addTimeStarted(activityDetails.startDate)

                // A missing last speed is passed on as null instead of being wrapped in Speed.
                activityData.addSpeed(activityLine.lastKnownSpeed?.let { Speed(it) })
            }
        }
        // Replaces the whole list on each emission rather than patching single fields.
        fieldListAdapter.submitList(fields)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val stateToBundle = stateRelay.value
        // Includes the latest line id, so onCreate restores it instead of rereading navigation
        // arguments.
        outState.putParcelable(CURRENT_ACTIVITY_DETAILS_STATE, stateToBundle)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll container exists only in some layouts. When it does, the map height becomes
        // that share of the screen height; for example, 2000 px at a ratio of 0.4 gives 800 px.
        views.mapAndFieldsScroll?.let {
            val height = resources.displayMetrics.heightPixels
            views.currentActivityMap.layoutParams.height = (height * MapSize.Normal.heightRatio).toInt()
        }
        views.currentActivityMap.setOnClickListener { onMapClick(it) }

        stateRelay.value?.let {
            // The title comes from the state present now; onCreate has already filled the relay by
            // this point.
            views.toolbar.title = getString(it.labelResId)
        }
        detailsToolbar.setupMenu(views.toolbar)
        views.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        views.toolbar.showItems(
            listOf(
                DetailsItem.MAP,
                DetailsItem.PROFILE
            )
        )

        // Binds the field adapter to the fields view with the fixed argument 2.
        fieldListAdapter = DetailsFieldListAdapter.create(views.currentActivityFields, 2)

        // These observers follow the view's lifecycle, not the fragment's, so they stop when the
        // view is destroyed even if the fragment survives.
        viewLifecycleOwner.lifecycle.run {
            addObserver(activeLineObserver)
            addObserver(mapAnnotationObserver)
            addObserver(userLocationObserver)

            // Links the map view's lifecycle to the renderer that this fragment gives projections
            // to.
            addObserver(binding.createLifecycleObserver(views.currentActivityMap, mapRenderer))
        }

        mapSettingsSharedViewModel
            .getToolTipState()
            .observe(viewLifecycleOwner) { mapSettingsState ->
                val requestedAreaOfInterest = mapRequest?.visibleRect

                // Navigation happens only when both a projection and a settings state exist. The
                // visible rectangle is handed over as parcelable bounds so the settings screen
                // opens on the same area.
                if (requestedAreaOfInterest != null && mapSettingsState != null) {
                    val bounds = GeoPointConverter.toParcelableGeoRect(requestedAreaOfInterest)
                    createNavigationHelper()
                        .navigateToDirections(
                            CurrentActivityFragmentDirections.actionCurrentActivityDetailsToMapSettings(
                                bounds,
                                state = mapSettingsState
                            )
                        )
                }
            }
    }

    private fun onMapClick(view: View) {
        // Clicks are ignored until a projection has been computed.
        val request = mapRequest ?: return

        // Opens the full map at the center and scale of the projection shown here.
        MapFragment.openMap(
            requireActivity(),
            MapViewArguments(
                request.mapCenter.toParcelable(),
                request.scale
            )
        )
    }

    private fun onNavigationClick(view: View) {
        createNavigationHelper().navigateUp()
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate; both must use the same string for
         * restore to work.
         */
        private const val CURRENT_ACTIVITY_DETAILS_STATE = "CURRENT_ACTIVITY_DETAILS_STATE"
    }
}

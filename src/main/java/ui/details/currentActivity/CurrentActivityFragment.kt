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
import com.garmin.mapengine.MapEngine
import com.jakewharton.rxrelay2.BehaviorRelay
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import devices.ExploreDeviceFeaturesDataSource
import devices.toParcelableUnitId
import devices.toUnitId
import geomath.ScreenSize
import geomath.Viewport
import geomath.ViewportCalculator
import geomath.fitted
import geomath.inset
import geomath.toGeoBox
import geomath.toGeoRect
import geomath.toMapOverrideState
import geomath.toMeasurement
import geomath.toParcelableArea
import geomath.toParcelableBounds
import geomath.toSeconds
import java.util.Date
import javax.inject.Inject
import measure.Seconds
import reporting.ErrorReporter
import settings.UnitSettings
import storage.AppDataStore
import ui.details.DetailsField
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFieldListBuilder
import ui.details.DetailsItem
import ui.details.DetailsMenu
import ui.details.MapSize
import ui.details.activity.ActivityDetailsModel
import ui.devices.ExploreAccountService
import ui.elevation.ElevationProfileArgs
import ui.findNavigator
import ui.map.MapActiveLines
import ui.map.MapFragment
import ui.map.MapLines
import ui.map.MapViewArguments
import ui.map.MapViewBinder
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.viewBinding
import app.device.UnitId
import unitid.parse

class CurrentActivityFragment : BaseFragment(R.layout.current_activity), MapViewConfigurationProvider {
    @Inject
    internal lateinit var mapWaypoints: ui.map.MapWaypoints

    @Inject
    internal lateinit var unitSettings: UnitSettings

    @Inject
    internal lateinit var dataStore: AppDataStore

    @Inject
    internal lateinit var dateFormatter: ui.stringformat.DateFormatter

    @Inject
    internal lateinit var picasso: Picasso

    @Inject
    internal lateinit var locationManager: location.ExploreLocationManager

    @Inject
    internal lateinit var mapViewport: ui.details.MapViewportPadding

    @Inject
    internal lateinit var mapController: ViewportCalculator

    @Inject
    internal lateinit var mapSettingsViewModelFactory: ui.map.mapsettings.MapSettingsViewModelFactory

    private var mapRequest: Viewport? = null

    private lateinit var fieldListAdapter: ui.details.DetailsFieldListAdapter

    @Inject
    internal lateinit var mapDetailsConfig: ui.details.DetailsFieldConfig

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
    internal lateinit var mapRenderer: MapEngine

    @Inject
    internal lateinit var binding: MapViewBinder

    @Inject
    internal lateinit var accountService: ExploreAccountService

    @Inject
    internal lateinit var activeLineDao: com.garmin.explore.activeline.database.ActiveLineDao

    @Inject
    internal lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    private val views by viewBinding(this, CurrentActivityBinding::bind)

    private val mapSettingsSharedViewModel: MapSettingsSharedViewModel by activityViewModels {
        mapSettingsViewModelFactory.factoryFor(mapRenderer)
    }

    /**
     * The default state has no device, so onResume returns early until onCreate supplies real
     * state.
     */
    private val stateRelay: BehaviorRelay<CurrentActivityState> =
        BehaviorRelay.createDefault(CurrentActivityState(null, ActiveLine.Type.CurrentRecording))

    private val detailsToolbar: DetailsMenu = DetailsMenu()

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    private val disposables: wf.a_2 = wf.a_2()

    private val navArgs by navArgs<CurrentActivityFragmentArgs>()

    fun getDeviceItemModel(deviceUnitId: UnitId) =
        accountService.devices()
            .X { t -> t.isPresent }
            .map { t -> t.get() }
            .E0(vf.a_2.c())
            .X { list -> list.any { toUnitId(it.unitId()) == deviceUnitId } }
            .map { list -> list.first { toUnitId(it.unitId()) == deviceUnitId } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved lines and waypoints are hidden so only the active line chosen in onResume appears.
        mapLines.setFilter(MapLines.Filter2.ShowNoLines)
        mapWaypoints.setRequest(MapWaypoints.WaypointsRequest.HidePoints)

        // Saved state takes precedence over the navigation arguments. This keeps the active line
        // id that was learned before recreation instead of parsing the arguments again.
        val dataState = savedInstanceState?.getParcelable<CurrentActivityState>(CURRENT_ACTIVITY_DETAILS_STATE)
        if (dataState == null) {
            val deviceUnitId = toParcelableUnitId(UnitId.parse(navArgs.deviceUnitId))
            stateRelay.accept(CurrentActivityState(deviceUnitId, ActiveLine.Type.valueOf(navArgs.activeLineType)))
        } else {
            stateRelay.accept(dataState)
        }
    }

    override fun onPause() {
        super.onPause()
        disposables.g()
        // The pending image request is cancelled so it cannot deliver into the view after the
        // fragment pauses.
        picasso.cancelRequest(views.deviceNameAndImage.deviceImage)
    }

    override fun onResume() {
        super.onResume()
        // If no device id can be resolved, nothing is subscribed and the screen shows no device or
        // details.
        val state = stateRelay.value ?: return
        val parcelableUnitId = state.deviceUnitId ?: return

        val deviceUnitId = toUnitId(parcelableUnitId) ?: return

        disposables.e(
            activeLineDao.observe(ActiveLine.Query.ForDevice(deviceUnitId), state.type)
                .X { t -> t.isPresent }
                .map { t -> t.get() }
                .j1(gg.a_2.c())
                .E0(gg.a_2.c())
                .l1 { activeLine ->
                    stateRelay.value?.let { prevState -> stateRelay.accept(prevState.copy(activeLineId = activeLine.id())) }
                    // The map shows only this line. onCreate has already hidden the other lines
                    // and the waypoints.
                    mapActiveLines.setFilter(MapActiveLines.Filter2.ShowLine(activeLine.id()))
                    deviceFeaturesDataSource.activityDetails(activeLine.id())
                }
                .E0(vf.a_2.c())
                .f1 { renderActivityDetails(it.details()) }
        )

        disposables.e(
            getDeviceItemModel(deviceUnitId).j1(gg.a_2.c())
                .E0(vf.a_2.c())
                .f1 { device ->
                    views.deviceNameAndImage.deviceName.text = device.name()
                    // A null or empty URL shows the generic device icon without starting a load.
                    if (!device.imageUrl().isNullOrEmpty()) {
                        picasso.load(device.imageUrl())
                            .d(R.drawable.ic_devices_other_black_24dp)
                            .g()
                            .centerInside()
                            .into(views.deviceNameAndImage.deviceImage,
                                object : Callback {
                                    override fun onSuccess() {
                                        // do nothing
                                    }

                                    override fun onError(e: java.lang.Exception?) {
                                        // Load failures are reported. The view keeps whatever
                                        // image it already shows.
                                        e?.let { ErrorReporter.report(it) }
                                    }
                                })
                    } else {
                        views.deviceNameAndImage.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
                    }
                }
        )


        disposables.e(
            detailsToolbar.itemClicks()
                .E0(vf.a_2.c())
                .f1 { screen ->
                    val activityState = stateRelay.value ?: return@f1
                    when (screen) {
                        DetailsItem.MAP -> {
                            mapSettingsSharedViewModel.showPage(MapSettingsPageState.MapsSettings())
                        }

                        DetailsItem.PROFILE -> {
                            // The title comes from the state read when the fragment resumed.
                            val title = getString(state.titleRes)
                            // Opening the profile does nothing until an active line id has arrived
                            // from the database.
                            activityState.activeLineId?.let {
                                findNavigator(this).navigate(
                                    NavGraphDirections.actionGlobalNavGraphElevationProfile().actionId,
                                    ElevationProfileArgs(
                                        it.toString(),
                                        activityState.profileSource.toString(),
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

    private fun renderActivityDetails(activityDetails: ActivityDetailsModel) {
        // When the details have no bounds, the map is not moved and mapRequest keeps its previous
        // value. If none was set before, map clicks and map settings navigation do nothing.
        activityDetails.bounds()?.let { rect ->
            val heightAdjustment = ScreenSize(views.currentActivityMap.width, views.currentActivityMap.height)
            val viewportWithPadding = inset(heightAdjustment, mapViewport.padding())
            mapController.setScreenSize(viewportWithPadding)

            var request = mapController.fit(toGeoBox(toGeoRect(rect)), zoomDelta = 15)
            // The box from fit is fitted again to the same rectangle using the padded screen size.
            request = fitted(request, toGeoRect(rect), padding = viewportWithPadding)
            mapRenderer.moveTo(request)
            // This is kept for onMapClick and for the map settings navigation in onViewCreated.
            mapRequest = request
        }

        val distanceSystem = unitSettings.distanceSystem().get()
        // The builder is given this list and the add calls below fill it. The same list is then
        // handed to the adapter.
        val fields = ArrayList<DetailsField>()
        val activityData = DetailsFieldListBuilder(
            mapDetailsConfig.detailDataFields(),
            mapDetailsConfig.powerDataFields(),
            mapDetailsConfig.oxygenDataFields(),
            mapDetailsConfig.cadenceDataFields(),
            mapDetailsConfig.sensorDataFields(),
            mapDetailsConfig.heartRateDataFields(),
            mapDetailsConfig.elevationDataFields(),
            mapDetailsConfig.temperatureDataFields(),
            mapDetailsConfig.speedDataFields(),
            mapDetailsConfig.stepDataFields(),
            mapDetailsConfig.hydrationDataFields(),
            mapDetailsConfig.skiingDataFields(),
            null,
            null,
            null,
            distanceSystem,
            true,
            fields
        )
        activityData.addDistance(
            toMeasurement(activityDetails.distance())
        )

        stateRelay.value?.let {
            // Elapsed time, start time and current speed are added only for a current recording.
            // Other line types show distance alone.
            if (it.type == ActiveLine.Type.CurrentRecording) {
                // The elapsed time is the reported moving time when it is valid. Otherwise it
                // falls back to wall-clock time since the start, with milliseconds times 0.001
                // giving seconds. For example, a start 90,000 ms ago gives 90 seconds.
                toSeconds(activityDetails.movingTime()).takeIf { seconds -> seconds.isValid() }
                    .let { duration ->
                        activityData.addElapsedTime(
                            duration ?: Seconds((Date().time - activityDetails.startTime().time).toDouble() * 0.001)
                        )
                    }

                activityData.addStartTime(activityDetails.startTime())

                activityData.addCurrentSpeed(activityDetails.currentSpeed())
            }
        }
        // fieldListAdapter is assigned in onViewCreated, which runs before onResume, where this
        // render is subscribed.
        fieldListAdapter.submitList(fields)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val stateToBundle = stateRelay.value
        // The whole state, including the active line id, is saved and restored in onCreate.
        outState.putParcelable(CURRENT_ACTIVITY_DETAILS_STATE, stateToBundle)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll container exists only in some layouts. Only there is the map height set as a
        // fraction of the screen height.
        views.mapAndFieldsScroll?.let {
            val height = resources.displayMetrics.heightPixels
            views.currentActivityMap.layoutParams.height = (height * MapSize.Normal.heightRatio).toInt()
        }
        views.currentActivityMap.setOnClickListener { onMapClick(it) }

        stateRelay.value?.let {
            views.toolbar.title = getString(it.titleRes)
        }
        detailsToolbar.attach(views.toolbar)
        views.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        DetailsMenu.showItems(
            views.toolbar, listOf(
                DetailsItem.MAP,
                DetailsItem.PROFILE
            )
        )

        fieldListAdapter = DetailsFieldListAdapter.create(views.currentActivityFields, 2)

        viewLifecycleOwner.lifecycle.run {
            a(activeLineObserver)
            a(mapAnnotationObserver)
            a(userLocationObserver)

            a(binding.bind(views.currentActivityMap, mapRenderer))
        }

        mapSettingsSharedViewModel
            .pageState()
            .observe(viewLifecycleOwner) { mapSettingsState ->
                val requestedAreaOfInterest = mapRequest?.visibleBounds()

                // Navigation happens only once a map position exists and the settings page emits a
                // non-null state.
                if (requestedAreaOfInterest != null && mapSettingsState != null) {
                    val bounds = toParcelableBounds(requestedAreaOfInterest)
                    findNavigator(this)
                        .navigate(
                            CurrentActivityFragmentDirections.actionCurrentActivityToMap(
                                bounds,
                                mapOverrideState = mapSettingsState
                            )
                        )
                }
            }
    }

    private fun onMapClick(view: View) {
        // Clicks are ignored until details with bounds have been rendered.
        val request = mapRequest ?: return

        val areaOfInterest = toParcelableArea(request.area())
        MapFragment.open(
            requireActivity(),
            MapViewArguments(
                areaOfInterest = areaOfInterest,
                mapOverrideState = toMapOverrideState(request)
            )
        )
    }

    private fun onNavigationClick(view: View) {
        findNavigator(this).navigateUp()
    }

    companion object {
        private const val CURRENT_ACTIVITY_DETAILS_STATE = "CURRENT_ACTIVITY_DETAILS_STATE"
    }
}

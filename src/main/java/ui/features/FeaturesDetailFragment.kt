/*
 * Shows the details page for one map feature: a map framed on the feature's bounds, a toolbar and
 * a list of data fields. onCreate builds a FeatureDetailsModel from the navigation arguments and
 * wraps it in a FeatureDetailsPresenter. onResume feeds that presenter from location,
 * unit-preference, coordinate-visibility and device-list streams, and renders its model into the
 * field list only after the map has a non-zero size. All subscriptions live in one
 * CompositeDisposable that onPause clears, so onResume rebuilds every one. Saving a waypoint goes
 * through CreateWaypointDialogFragment and comes back through onModelSelected.
 */
package ui.features

import analytics.ExploreAnalytics
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapProjectionController
import dk.Logger2
import geolocation.GeolocationPreferences
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import geomath.boundingRectOf
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import geomath.toGeoPoint2d
import geomath.toGeoRect
import geomath.toParcelable
import base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import externalnavigation.ExternalNavigationController
import java.util.Optional
import javax.inject.Inject
import location.ExploreLocationManager
import play.LocationRequest
import com.jakewharton.rxbinding3.view.layoutChanges
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldModelData
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.showItems
import ui.details.MapInsets
import ui.details.MapSize
import ui.map.MapHostLifecycleFactory
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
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
import ui.viewBindingDelegate
import ui.waypoint.WaypointCreator
import app.settings2.UnitPreferences

/**
 * A fragment containing detailed information and actions for a single Explore feature.
 */
class FeaturesDetailFragment : BaseFragment(R.layout.details_activity), MapViewConfigurationProvider, CreateWaypointDialogFragment.FeatureDetailsListener {

    /**
     * The map host reads this to pick the line-detail map setup for this screen.
     */
    override val mapViewConfiguration = MapViewConfiguration.LineDetail

    private val views by viewBindingDelegate(DetailsActivityBinding::bind)

    @Inject
    lateinit var waypointCreator: WaypointCreator

    @Inject
    lateinit var geolocationPreferences: GeolocationPreferences

    @Inject
    lateinit var mapEngine: ElevationService

    @Inject
    lateinit var locationManager: ExploreLocationManager

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var mapGestureController: MapHostLifecycleFactory

    @Inject
    lateinit var featureStore: ExternalNavigationController

    @Inject
    internal lateinit var mapSettingsViewModelFactory: MapSettingsViewModelFactory

    /**
     * The ViewModel is scoped to the activity, so the map settings pages share it. The factory
     * lambda reads mapView only on first access, after injection has run.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by activityViewModels { mapSettingsViewModelFactory.createFactory(mapView) }

    @Inject
    lateinit var navigationViewModelFactory: NavigationMasterFragmentViewModelFactory

    private val navigationMasterViewModel: NavigationMasterFragmentViewModel by activityViewModels { navigationViewModelFactory.createFactory() }

    @Inject
    lateinit var capableDevicesHelper: NavigationCapableDevicesHelper

    private lateinit var navigationStartHandler: NavigationStartActionHandler

    /**
     * Builds the toolbar menu in onViewCreated and turns item taps into the events stream that
     * onResume subscribes to.
     */
    private val toolbarHelper = DetailsMenuController()

    private lateinit var fieldListAdapter: DetailsFieldListAdapter
    /**
     * Holds every subscription. clear() in onPause disposes them but leaves the container usable
     * for the next onResume.
     */
    private val disposables = CompositeDisposable()

    private val args: FeaturesDetailFragmentArgs by navArgs()

    private lateinit var featureDetailsData: FeatureDetailsPresenter

    @Inject
    lateinit var mapView: MapProjectionController

    @Inject
    lateinit var mapCamera: TileSource

    @Inject
    lateinit var mapDisplayState: MapInsets

    @Inject
    lateinit var detailsBuilder: DetailsFormatters

    @Inject
    lateinit var featureRepository: UnitPreferences

    @Inject
    lateinit var mapLines: MapLines

    @Inject
    lateinit var mapWaypoints: MapWaypoints

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feature's rect is rebuilt as the bounding rect of its two corner points before it
        // goes into the model.
        val mbrGeoRect = GeoPointConverter.toParcelableGeoRect(
            listOf(args.mbr.topLeft.toGeoPoint2d(), args.mbr.bottomRight.toGeoPoint2d()).boundingRectOf())
        // The elevation is sampled once here, at the rect's center, and may be null. The datum
        // comes from featureRepository.
        val model = FeatureDetailsModel(
            mbrGeoRect,
            args.title,
            featureRepository.datum,
            mapEngine.elevationAtPoint(args.mbr.toGeoRect().rectCenter())?.let(ParcelableQuantityConverter::toParcelable)
        )
        featureDetailsData = FeatureDetailsPresenter(model)
        // Hides all lines and waypoints on the shared map so that only this feature is framed.
        mapLines.filter = MapLines.Filter.ShowNoLines
        mapWaypoints.state = MapWaypoints.WaypointsRequest.HidePoints
    }

    override fun onPause() {
        super.onPause()
        // Drops every subscription made in onResume, including the field-list render, pending
        // location requests and any waypoint creation still running.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // This needs fieldListAdapter below, which onViewCreated sets before onResume runs.
        disposables.add(toolbarHelper.events.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when (it) {
                DetailsItem.SAVE_WAYPOINT -> {
                    // The fragment implements the dialog's listener, so the user's choice comes
                    // back through onModelSelected.
                    CreateWaypointDialogFragment.newInstance(featureDetailsData.model).show(childFragmentManager, "addWaypoint")
                }
                else -> {
                    // ignore other toolbar items
                }
            }
        })
        disposables.add(fieldListAdapter.buttonClicks().observeOn(AndroidSchedulers.mainThread()).subscribe { clickType ->
            when (clickType) {
                DetailsFieldListAdapter.ButtonClick.NAVIGATE -> {
                    // Navigation targets the center of the feature's rect, the same point the
                    // detail fields and new waypoints use.
                    val centerPoint = featureDetailsData.model.mbr.toGeoRect().rectCenter().toParcelable()
                    navigationMasterViewModel.handleNavigationButtonClick(
                        NavigationItem.FixedPosition(centerPoint, featureDetailsData.model.title),
                        NavigationStarterSource.DetailsPage
                    )
                }
                else -> {
                    // other buttons need no handling here
                }
            }
        })

        // The first layout pass can report a zero size. Filtering it out and taking one event
        // frames the map exactly once per resume, with real dimensions.
        disposables.add(views.map.layoutChanges()
            .filter { views.map.width > 0 && views.map.height > 0 }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // For a point feature the map is centered at zoom 12. For any other feature its
                // bounds are fitted into the free area.
                val initialTile = if (featureDetailsData.model.isPoint) {
                    // center a point feature at zoom level 12
                    mapCamera.getTile(featureDetailsData.model.mbr.toGeoRect().rectCenter(), 12).also {
                        mapView.setProjection(it)
                    }
                } else {
                    // fit the feature's bounds into the map area left free by the insets
                    val baseViewport = Rect2(views.map.width, views.map.height)
                    // The camera viewport is set to the inset area before the fit, so the camera
                    // and the fit use the same screen rect.
                    val displayArea = baseViewport.inset(mapDisplayState.collectionInsets()).apply {
                        mapCamera.setViewport(this)
                    }
                    // This tile is only the starting point. fitGeoRect derives from it the
                    // viewport in which the whole rect fits inside displayArea.
                    val initialTile = mapCamera.getTile(featureDetailsData.model.mbr.toGeoRect().rectCenter(), 12)
                    val initialViewport = initialTile.fitGeoRect(featureDetailsData.model.mbr.toGeoRect(), screenBounds = displayArea)
                    mapView.setProjection(initialViewport)
                    initialViewport
                }
                // Stored so the map-settings tooltip observer can read the visible rect.
                mapViewport = initialTile

                // Rendering starts only after the map is framed. Because this disposable joins the
                // shared container, it is cleared on pause and created again on the next resume.
                disposables.add(featureDetailsData.modelRelay.subscribe(::renderFeatureDetails))
            })

        val locationError = Consumer<Throwable> { err -> logError(err) }
        // Asks for one low-power update and passes the best last known location to the builder.
        // Both mapped streams below subscribe to this same flowable.
        val locationFlowable = locationManager.buildLocationObservable(
            LocationRequest(numUpdates = 1, priority = LocationRequest.Priority.LOW_POWER),
            locationManager.getBestLastKnownLocation()
        )

        // A missing point is sent as GeoMath.INVALID_POINT instead of null, and
        // distinctUntilChanged skips repeats of the same point.
        disposables.add(locationFlowable.map { it.point ?: GeoMath.INVALID_POINT }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                featureDetailsData.locationConsumer,
                locationError
            ))

        // Declination is wrapped in Optional so a missing value can still be emitted and compared.
        disposables.add(locationFlowable.map { Optional.ofNullable(it.declination) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                featureDetailsData.placeConsumer,
                locationError
            ))

        // This stream and the two after it send unit and format preferences into the presenter.
        // Each failure is only logged through logError.
        disposables.add(featureRepository.bearingObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                featureDetailsData.bearingReferenceConsumer,
                locationError
            ))

        disposables.add(featureRepository.measuresObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                featureDetailsData.distanceSystemConsumer,
                locationError
            ))

        disposables.add(featureRepository.coordinateFormatObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                featureDetailsData.coordinateFormatConsumer,
                locationError
            ))

        // Tells the presenter whether coordinates should be hidden. renderFeatureDetails leaves
        // out coordinate and elevation when that flag is set.
        disposables.add(geolocationPreferences.shouldHideCoordinateObservable.subscribe(
            featureDetailsData.highlightToggleConsumer,
            locationError
        ))

        // The device list becomes a boolean, and any non-empty list gives true.
        disposables.add(capableDevicesHelper.compatibleDevicesListStream
            .map { list -> list.isNotEmpty() }
            .subscribe(
                featureDetailsData.favoriteToggleConsumer,
                locationError
            ))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only layouts that scroll the map and fields together have this view. There the map
        // height is a share of the screen, so a ratio of 0.5 on a 2000-pixel-tall screen gives a
        // 1000-pixel map.
        if (null != views.mapAndFieldsScroll) {
            // layouts that scroll map and fields together get a map height relative to the screen
            views.map.layoutParams.height =
                (resources.displayMetrics.heightPixels * MapSize.Normal.heightRatio).toInt()
        }

        toolbarHelper.setupMenu(views.toolbar)
        views.toolbar.showItems(
            listOf(
                DetailsItem.SAVE_WAYPOINT
            )
        )
        views.mapsButton.setOnClickListener {
            sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
        }
        // featureDetailsData is already set here because onCreate runs before onViewCreated.
        views.toolbar.title = featureDetailsData.model.title
        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStackHidingKeyboard(true)
        }

        // onResume needs this adapter for its button clicks and onViewCreated runs before
        // onResume, which is why it is set here and not later.
        fieldListAdapter = DetailsFieldListAdapter.create(views.fields, 2)

        navigationStartHandler = NavigationStartActionHandler(
            this,
            viewLifecycleOwner,
            navigationMasterViewModel,
            NavigationStarterSource.DetailsPage
        )
        // Ties the map view and the navigation handler to the view lifecycle, so both follow the
        // view and not the whole fragment.
        viewLifecycleOwner.lifecycle.addObserver(mapGestureController.createLifecycleObserver(views.map, mapView))
        viewLifecycleOwner.lifecycle.addObserver(navigationStartHandler)

        // The tooltip only leads to map settings after the first framing has set mapViewport.
        // Before that, or with a null position, the event does nothing.
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { position ->
            val visibleRect = mapViewport?.visibleRect
            if (visibleRect != null && position != null) {
                createNavigationHelper().navigateToDirections(
                    FeatureDetailsFragmentDirections.actionToMapSettings(
                        GeoPointConverter.toParcelableGeoRect(visibleRect),
                        state = position
                    )
                )
            }
        }
    }

    /**
     * A null model means nothing was chosen, so no waypoint is made.
     */
    override fun onModelSelected(model: FeatureDetailsModel?) {
        model ?: return
        // The waypoint goes at the center of the feature's rect, like navigation and the detail
        // fields. Its elevation is the one sampled at that center in onCreate.
        val centerPoint = model.mbr.toGeoRect().rectCenter()
        // On success this logs the creation and opens the new waypoint's details with isNew set.
        // If the fragment pauses first, clearing disposables cancels this and no navigation
        // happens.
        disposables.add(waypointCreator.createWaypointAsync(
            location = centerPoint, distance = model.elevation?.let(ParcelableQuantityConverter::toQuantity), name = model.title
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { id ->
                analytics.track(
                    ExploreAnalytics.Event.CreateEntity,
                    ExploreAnalytics.Parameter.EntityType.Waypoint,
                    ExploreAnalytics.Parameter.Context.MapFeature
                )
                createNavigationHelper().navigateToDirections(
                    FeatureDetailsFragmentDirections.actionToWaypointDetails(
                        uuid = id.toString(),
                        isNew = true
                    )
                )
            })
    }

    /**
     * Null until the first non-empty layout after a resume frames the map.
     */
    private var mapViewport: MapViewport? = null

    /**
     * Rebuilds the whole field list on each model emission. The builder appends into items, and
     * the list then goes to the adapter in one step.
     */
    private fun renderFeatureDetails(model: FeatureDetailsModel) {
        val formatters = detailsBuilder
        val items = ArrayList<DataFieldAdapterModel>()
        // The formatters come from the injected DetailsFormatters. The unit, format and datum
        // choices come from the current model, so changed preferences show on the next emission.
        val builder = DataFieldItemBuilder(
            formatters.context,
            formatters.resources,
            formatters.coordinateFormatter,
            formatters.elevationFormatter,
            formatters.speedFormatter,
            formatters.distanceFormatter,
            formatters.bearingFormatter,
            formatters.dateFormatter,
            formatters.collectionFormatter,
            formatters.durationFormatter,
            formatters.addressListTextHelper,
            formatters.assetTrackingStringFormatter,
            model.bearingReference,
            model.coordinateFormat,
            model.datum,
            model.distanceSystem,
            true,
            items
        )
        // The navigate button is added only when the model reports a navigation-capable device.
        if (model.hasNavigationCapableDevices) {
            builder.addActionButtons(DataFieldModelData.ActionButtonData.ActionButtonType.NAVIGATE)
        }
        val center = model.mbr.toGeoRect().rectCenter()
        // Coordinate and elevation are shown or hidden together, each followed by a separator.
        // Elevation may be null when none was sampled in onCreate.
        if (!model.shouldHideCoordinate) {
            builder.addCoordinateDisplay(center)
            builder.addSeparator()
            builder.addElevation(model.elevation?.let(ParcelableQuantityConverter::toQuantity))
            builder.addSeparator()
        }
        val location = model.userLocation
        // Distance needs a known user location, measured from the feature's center.
        if (location != null) {
            builder.addDistance(center, location.toGeoPoint2d())
        }
        val declination = model.declination
        // Bearing also needs a declination, so a location without one still shows distance but no
        // bearing.
        if (location != null && declination != null) {
            builder.addBearing(center, location.toGeoPoint2d(), ParcelableQuantityConverter.toQuantity(declination))
        }
        fieldListAdapter.submitList(items)
    }

    companion object {
        /**
         * Used as the error handler for every stream set up in onResume. Errors are only logged at
         * debug level.
         */
        private fun logError(e: Throwable) {
            Logger2.d(e)
        }
    }
}

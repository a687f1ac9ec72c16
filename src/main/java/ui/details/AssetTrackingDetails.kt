/*
 * Shows one tracked device's track: onResume combines a device-info flow and a location flow for
 * the unit id from the navigation arguments, and each combined emission rebinds the device header,
 * fits the map to the track's bounds and submits a rebuilt field list. currentTrack holds the
 * latest fitted viewport; map clicks and the tooltip observer read it and do nothing until a
 * non-empty point list has been bound. Toolbar events and adapter button clicks are RxJava
 * subscriptions kept in a CompositeDisposable, and together with the coroutine job they start in
 * onResume and end in onPause, so they run only while the fragment is resumed. onViewCreated must
 * run before onResume because it creates fieldListAdapter, which onResume subscribes to.
 */
package ui.details

import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.widget.ImageViewCompat
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CurrentActivityBinding
import com.garmin.explore.assets.LineColor
import com.garmin.mapengine.AssetTrackingOverlayLifecycleFactory
import com.garmin.mapengine.AssetTrackingOverlayLifecycleObserver
import com.garmin.mapengine.MapProjectionController
import app.device.UnitId
import app.device.unitIdFromLong
import devices.toParcelableUnitId
import app.display.LineColorResources
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import geomath.TileSource
import geomath.GeoPointConverter
import geomath.inset
import geomath.boundingRectOf
import geomath.fitGeoRectUpdated
import geomath.pathLengthMeters
import geomath.rectCenter
import geomath.scale
import geomath.toParcelable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger2
import rf.Distance
import rf.Duration
import app.settings2.UnitPreferences
import share.ShareIntents
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import app.tracking.TrackedDeviceLocationDaoModel
import app.tracking.TrackedDeviceWithHandheldInfoDaoModel
import ui.createNavigationHelper
import ui.collection.AssetIconResolver
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.details.DetailsMenuController.Companion.showItems
import ui.lineColors
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.settings.units.DistanceSystem
import ui.util.showIfNotShown
import ui.viewBindingDelegate
import java.util.Date
import java.util.UUID

class AssetTrackingDetails : BaseFragment(R.layout.current_activity), MapViewConfigurationProvider {

    private val views by viewBindingDelegate(CurrentActivityBinding::bind)

    /**
     * Activity-scoped, so map settings screens in the same activity share this instance; the lazy
     * factory reads mapRenderer, so the view model must not be touched before that field is
     * injected.
     */
    private val sharedMapSettingsViewModel by activityViewModels<MapSettingsSharedViewModel> {
        mapSettingsFactory.createFactory(mapRenderer)
    }

    @Inject
    internal lateinit var trackRepository: TrackedDeviceDao
    @Inject
    internal lateinit var deviceStatusRepository: ServiceProvider
    @Inject
    internal lateinit var detailsProvider: DetailsFormatters
    @Inject
    internal lateinit var assetOverlayFactory: AssetTrackingOverlayLifecycleFactory
    @Inject
    internal lateinit var unitSettings: UnitPreferences
    @Inject
    internal lateinit var mapDataBuilder: TileSource
    @Inject
    internal lateinit var viewportProvider: MapInsets
    @Inject
    internal lateinit var mapLifecycleFactory: MapHostLifecycleFactory
    @Inject
    internal lateinit var mapRenderer: MapProjectionController
    @Inject
    internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory
    /**
     * Viewport last fitted by setupMap; stays null until a non-empty track has been bound, and
     * stays set across later empty emissions.
     */
    private var currentTrack: MapViewport? = null
    /**
     * Assigned in onViewCreated; onResume and bindTrackLocations read it, so they rely on that
     * call order.
     */
    lateinit var fieldListAdapter: DetailsFieldListAdapter
    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail
    private val navArgs: AssetTrackingDetailsArgs by navArgs()
    private val toolbarManager: DetailsMenuController = DetailsMenuController()
    private val disposables = CompositeDisposable()
    /**
     * Collector of the combined flows; cancelled and cleared in onPause so each onResume starts
     * exactly one new collector.
     */
    private var trackJob: Job? = null

    /**
     * Registering on the view lifecycle ties the overlay to the view's lifetime rather than the
     * fragment's.
     */
    private fun registerOverlayObserver() {
        viewLifecycleOwner.lifecycle.addObserver(assetOverlayFactory.createObserver(AssetTrackingOverlayLifecycleObserver.ObserverFilter.NoFilter))
    }

    /**
     * Rows are added in a fixed order: the optional share button, then groups for length and
     * duration, start time, signal, point count and status, and last update, with separators
     * between the groups. The distance system is read on every call, so a changed units preference
     * shows on the next emission.
     */
    private fun buildDetailFields(
        trackLengthMeters: Double,
        trackDuration: Duration,
        firstPointTime: Date,
        currentDeviceInfoDaoModel: TrackedDeviceWithHandheldInfoDaoModel,
        pointCount: Int,
        lastPositionUpdateDate: Date?): List<DataFieldAdapterModel> {

        val distanceSystem: DistanceSystem = unitSettings.measuresPreference.get()
        val fieldList = ArrayList<DataFieldAdapterModel>()
        val fieldBuilder = DataFieldItemBuilder(
            context = detailsProvider.context,
            resources = detailsProvider.resources,
            coordinateFormatter = detailsProvider.coordinateFormatter,
            elevationFormatter = detailsProvider.elevationFormatter,
            speedFormatter = detailsProvider.speedFormatter,
            distanceFormatter = detailsProvider.distanceFormatter,
            bearingFormatter = detailsProvider.bearingFormatter,
            dateFormatter = detailsProvider.dateFormatter,
            collectionFormatter = detailsProvider.collectionFormatter,
            durationFormatter = detailsProvider.durationFormatter,
            addressListTextHelper = detailsProvider.addressListTextHelper,
            assetTrackingStringFormatter = detailsProvider.assetTrackingStringFormatter,
            bearingReference = null,
            coordinateFormat = null,
            datum = null,
            distanceSystem = distanceSystem,
            suppressPlaceholder = true,
            list = fieldList)
        // The share button appears only when the navigation argument asks for it.
        if (navArgs.showShare) {
            fieldBuilder.addActionButtons(DataFieldModelData.ActionButtonData.ActionButtonType.SHARE)
        }
        fieldBuilder.addSeparator()
        fieldBuilder.addLength(Distance(trackLengthMeters))
        fieldBuilder.addDuration(trackDuration)
        fieldBuilder.addSeparator()
        fieldBuilder.addTimeStarted(firstPointTime)
        fieldBuilder.addSeparator()

        fieldBuilder.addSignalStrength(currentDeviceInfoDaoModel.batteryPct, currentDeviceInfoDaoModel.lteBars, currentDeviceInfoDaoModel.gpsBars)
        fieldBuilder.addNumberOfPoints(pointCount)
        fieldBuilder.addStatus(currentDeviceInfoDaoModel.assetStatus)
        fieldBuilder.addSeparator()
        fieldBuilder.addLastPositionUpdate(lastPositionUpdateDate)
        fieldBuilder.addSeparator()
        return fieldList
    }

    /**
     * Runs on the IO scheduler because shareGpxFile does a synchronous repository lookup.
     */
    private fun exportGpx() {
        Schedulers.io().scheduleDirect { shareGpxFile() }
    }

    private fun shareGpxFile() {
        // toUInt keeps only the low 32 bits of the long argument.
        val unitId = UnitId(navArgs.unitId.toUInt())
        val track = trackRepository.findByUnitIdSync(unitId)
        // Falls back to the unit id's text when no track is found or its name is null.
        var filename = track?.name ?: unitId.toString()

        val intent = ShareIntents.createGpxShareIntent(unitId, filename)

        startActivity(ShareIntents.createChooserIntent(requireContext(),
            intent,
            resources.getText(R.string.label_share_gpx_file),
            ShareIntents.createChooserCallback(requireContext())))
    }

    /**
     * Opens the full map at the center and scale of the last fitted viewport; it is ignored before
     * any track has been bound.
     */
    private fun onMapClicked(v: View) {
        val track = currentTrack ?: return

        MapFragment.openMap(requireActivity(), MapViewArguments(track.mapCenter.toParcelable(), track.scale))
    }

    private fun onNavigationClicked(v: View) = createNavigationHelper().navigateUp()

    /**
     * The insets are subtracted from the map view's current width and height to get the usable
     * screen area. A tile around the bounds' center then serves as the pivot, and
     * fitGeoRectUpdated adjusts it so the whole bounding rect fits inside that area.
     */
    private fun setupMap(boundingRect: GeoRect2) {
        val mapInsets = viewportProvider.collectionInsets()
        val mapSize = Rect2(views.currentActivityMap.width, views.currentActivityMap.height)
        val mapViewport = mapSize.inset(mapInsets)
        mapDataBuilder.setViewport(mapViewport)

        val listCenter = boundingRect.rectCenter()
        val pivotViewport = mapDataBuilder.getTile(listCenter, 15)
        val viewport =
            pivotViewport.fitGeoRectUpdated(boundingRect, screenBounds = mapViewport)
        mapRenderer.setProjection(viewport)

        // Stored so map clicks and tooltip navigation reuse the same viewport.
        currentTrack = viewport
    }

    private fun bindDeviceInfo(deviceInfo : TrackedDeviceWithHandheldInfoDaoModel) {
        views.deviceNameAndImage.deviceName.text = deviceInfo.name
        val color = LineColor.fromColorId(deviceInfo.lineColorId)
        // The icon variant depends on whether the device's line color is in the resource color
        // list; the tint always comes from the color's alternate ARGB value.
        views.deviceNameAndImage.deviceImage.setImageResource(AssetIconResolver.getAssetIcon(null, resources.lineColors.contains(color)))

        ImageViewCompat.setImageTintList(views.deviceNameAndImage.deviceImage, ColorStateList.valueOf(
            LineColorResources.getArgbColorAlt(
                color
            )))
    }

    /**
     * An empty list is logged and ignored, so the previous map and fields stay on screen. Duration
     * is the last element's timestamp minus the first's, taken in list order rather than as min
     * and max, converted from milliseconds to seconds: points at 10:00:00 and 10:05:30 give 330000
     * ms, so 330.0. A single point gives zero.
     */
    private fun bindTrackLocations(currentDeviceInfoDaoModel: TrackedDeviceWithHandheldInfoDaoModel, trackPoints: List<TrackedDeviceLocationDaoModel>) {
        val numPoints = trackPoints.size
        if (numPoints <= 0) {
            Logger2.i("Failed to update AssetTrackingDetails due to zero locations found")
            return
        }
        // The Date() fallbacks apply only when the element's timestamp is null.
        val trackStartTime = trackPoints.firstOrNull()?.createdTimestamp ?: Date()
        val trackEndTime = trackPoints.lastOrNull()?.createdTimestamp
        val trackDuration = Duration(((trackEndTime ?: Date()).time - trackStartTime.time) * 0.001)

        val geoPoints = trackPoints.map { GeoPoint2d(it.latitude, it.longitude) }

        val trackLengthMeters = geoPoints.pathLengthMeters()
        val trackBounds = geoPoints.boundingRectOf()
        setupMap(trackBounds)

        val fieldList = buildDetailFields(trackLengthMeters, trackDuration, trackStartTime, currentDeviceInfoDaoModel, numPoints, trackEndTime)
        fieldListAdapter.submitList(fieldList)
    }

    /**
     * clear() rather than dispose() leaves the container usable for the subscriptions added again
     * in the next onResume.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
        trackJob?.cancel()
        trackJob = null
    }

    /**
     * combine first emits once both flows have produced a value, then on every emission of either,
     * pairing it with the latest value of the other. Binding happens inside the transform;
     * collect() with no argument only drives it. lifecycleScope runs on the main dispatcher, so
     * views are touched on the main thread.
     */
    override fun onResume() {
        super.onResume()

        val unitId = UnitId.unitIdFromLong(navArgs.unitId)
        trackJob = lifecycleScope.launch {
            val currDeviceFlow =  trackRepository.findWithHandheldDataByUnitIdFlow(unitId)
            val trackPointsFlow  = deviceStatusRepository.trackedDeviceLocationsByUnitIdFlow(unitId)
            currDeviceFlow.combine(trackPointsFlow) { currentDeviceInfoDaoModel, trackPoints ->
                bindTrackLocations(currentDeviceInfoDaoModel, trackPoints)
                bindDeviceInfo(currentDeviceInfoDaoModel)
            }.collect()
        }

        // MAP pushes a map settings state onto the shared view model, DELETE and RESET open
        // dialogs keyed by tag, and other items are ignored.
        disposables.add(toolbarManager.events.observeOn(AndroidSchedulers.mainThread()).subscribe {
            when(it) {
                DetailsItem.MAP -> sharedMapSettingsViewModel.pushState(MapSettingsPageState.MapsSettings())
                DetailsItem.DELETE -> {
                    // The item id packs the unit id into the low bits of a UUID whose high bits
                    // are zero; unit id 5 becomes 00000000-0000-0000-0000-000000000005.
                    showIfNotShown(parentFragmentManager, "delete_dialog_tag", DeleteItemsDialogFragment.newInstance(setOf(
                        UUIDAndItemType(UUID(0, navArgs.unitId), ItemType.DOG_TRACK)
                    ), true))
                }
                DetailsItem.RESET -> {
                    showIfNotShown(parentFragmentManager, "reset_dialog_tag", ResetTrackDialogFragment.newInstance(unitId.toParcelableUnitId()))
                }
                else -> {}
            }
        })

        // Only the export button is handled; other clicks are ignored.
        disposables.add(fieldListAdapter.buttonClicks().observeOn(AndroidSchedulers.mainThread()).subscribe {
            when(it) {
                DetailsFieldListAdapter.ButtonClick.EXPORT -> exportGpx()
                else -> {}
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)


        // ViewBinding makes this field nullable because the view exists only in some layout
        // variants; when it is present, the map's height is set to a fixed fraction of the screen
        // height.
        if (views.mapAndFieldsScroll != null) {
            views.currentActivityMap.layoutParams.height = (resources.displayMetrics.heightPixels * MapSize.Normal.heightRatio).toInt()
        }

        fieldListAdapter = DetailsFieldListAdapter.create(views.currentActivityFields, 2)

        views.currentActivityMap.setOnClickListener(::onMapClicked)
        toolbarManager.setupMenu(views.toolbar)
        views.toolbar.showItems(listOf(DetailsItem.MAP, DetailsItem.RESET, DetailsItem.DELETE))
        views.toolbar.setNavigationOnClickListener(::onNavigationClicked)
        views.toolbar.title = requireContext().getString(R.string.button_title_details)

        // The map host observer follows the view lifecycle, so the map is driven by the view's
        // start, stop and destroy events.
        viewLifecycleOwner.lifecycle.addObserver(mapLifecycleFactory.createLifecycleObserver(views.currentActivityMap, mapRenderer))

        registerOverlayObserver()

        // Navigates to map settings with the current viewport's visible rect. It does nothing when
        // the state is null or no track has been bound yet.
        sharedMapSettingsViewModel.getToolTipState().observe(this.viewLifecycleOwner) { toolTipState ->
            val boundingRect = currentTrack?.visibleRect
            if (toolTipState == null || boundingRect == null) return@observe

            createNavigationHelper().navigateToDirections(
                AssetTrackingDetailsDirections.actionAssetTrackingDetailsToMapSettings(
                    mbr = GeoPointConverter.toParcelableGeoRect(boundingRect),
                    state = toolTipState)
            )
        }

        // The delete dialog reports its result here; the back stack is popped only when the flag
        // is true, and a missing flag counts as false.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
            val shouldPopBackStack = bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)
            if (shouldPopBackStack) createNavigationHelper().popBackStack()
        }
    }
}

/*
 * Shows the details screen for one recorded activity line, identified by the uuid navigation
 * argument: a map fitted to the line's bounds, a toolbar of actions and a list of data fields. All
 * screen data lives in one ActivityDetailsState held by stateRelay, which is seeded or restored in
 * onCreate, saved in onSaveInstanceState and updated only by copying the current value with one
 * changed field. onResume subscribes the data streams (line, stats, collections, units, map
 * coordinate system) that write into the relay, plus a renderer that rebuilds the toolbar,
 * visibility and field list from each distinct state; onPause disposes all of them. User actions
 * either open dialogs whose callbacks come back through the listener interfaces this class
 * implements, write to pointUpdateDao on the io scheduler, or navigate elsewhere.
 */
package ui.details.activity

import analytics.ExploreAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import app.display.LineColorResources
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.NavGraphDirections
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxrelay2.BehaviorRelay
import dagger.android.DispatchingAndroidInjector
import app.coordinates.CollectionNameFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.DisplayUnits
import com.jakewharton.rxbinding3.view.globalLayouts
import geomath.GeoCoordinateSystem
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.Rect2
import geomath.MapViewport
import geomath.TileSource
import geomath.CoordinateSystemCheck
import geomath.GeoMath
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import geomath.scale
import geomath.toGeoRect
import geomath.toParcelable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import com.garmin.explore.cache.database.LineStatsEntity
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.Optional
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import librarydata.LineDataStore
import location.ExploreLocationManager
import logging.Logger2
import app.library.entity.LineEntity
import app.library.entity.PointUpdateDao
import app.settings2.UnitPreferences
import sharing.ShareInfo
import share.ShareIntents
import ui.china.ChinaMapsModeActivity
import ui.collection.CollectionDbToUiConverter
import ui.collection.LibraryObjectModel
import ui.collection.collectionitems.DeleteItemsDialogFragment
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.UUIDAndItemType
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.LineStatsManager
import ui.collection.library.toGeomathPoints
import ui.collection.toCollectionOrAllName
import ui.createNavigationHelper
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DataFieldModelData
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.applyVisibility
import ui.details.applyMapHeight
import ui.lineColors
import ui.details.MapInsets
import ui.details.colorpicker.ColorPickerActivity
import ui.details.line.ConvertLineDialogFragment
import ui.elevation.ElevationProfileFragmentArgs
import ui.gpx.GpxFeature
import ui.map.MapAnnotationObserver
import ui.map.MapAssetStatePoints
import ui.map.MapFragment
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewArguments
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.map.mapsettings.MapSettingsPageState
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.setVisible
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import ui.util.ErrorMessageDialogFragment
import ui.util.ObjectRenameDialogFragment
import ui.util.showIfNotShown
import ui.viewBindingDelegate
import rf.Distance
import rf.Duration
import util.ActivityAssetResolver
import util.ReverseGeocodingManager

/**
 * Implements the convert and rename listener interfaces so dialogs that target this fragment can
 * report back, and MapViewConfigurationProvider so the map host can read which map configuration
 * this screen uses.
 */
class ActivityDetailsFragment :
        BaseFragment(R.layout.details_activity),
        ConvertLineDialogFragment.ConvertListener,
        MapViewConfigurationProvider,
        ObjectRenameDialogFragment.ObjectRenameDialogListener {
    companion object {
        /**
         * Shared by the EDIT_COLOR toolbar item and the SYMBOL button, so both colour picker
         * launches are handled by the same branch in onActivityResult.
         */
        private const val CHANGE_COLOR_REQUEST_CODE = 1
    }

    /**
     * One combined emission of the line stream: the stored entity, its UI model, the stats record
     * if one exists, and the derived point data, which is null when the cache has nothing for the
     * line's current edit date.
     */
    internal data class ActivityLine(
        val lineEntity: LineEntity,
        val libraryLineModel: LibraryObjectModel.LibraryLineModel.Activity,
        val stats: Optional<LinePointDerivedRecord>,
        val pointData: LinePointDerived?
    )

    /**
     * Fixed LineDetail configuration reported to the map host through
     * MapViewConfigurationProvider.
     */
    override val mapViewConfiguration = MapViewConfiguration.LineDetail

    @Inject internal lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject internal lateinit var mapEngine: MapEngine

    @Inject internal lateinit var annotationObserver: MapAnnotationObserver

    @Inject internal lateinit var lineObserver: MapLineObserver

    @Inject internal lateinit var lines: MapLines

    @Inject internal lateinit var waypoints: MapWaypoints

    @Inject internal lateinit var assetStatePoints: MapAssetStatePoints

    @Inject internal lateinit var lineStatsManager: LineStatsManager

    @Inject internal lateinit var library: LinePointDerivedDataCache

    /**
     * Viewport last fitted to the line's bounds by the map-fitting subscription; it stays null
     * until the map view has a non-zero size and the model has bounds, and the map click and
     * tooltip handlers do nothing while it is null.
     */
    private var mapRegion: MapViewport? = null

    @Inject internal lateinit var userSettings: UnitPreferences

    @Inject internal lateinit var mapController: MapDataSource

    @Inject internal lateinit var libraryDataStore: CollectionLineStore

    @Inject internal lateinit var pointUpdateDao: PointUpdateDao

    @Inject internal lateinit var libraryData: LineDataStore

    @Inject internal lateinit var collectionConverter: CollectionDbToUiConverter

    @Inject internal lateinit var locationManager: ExploreLocationManager

    @Inject internal lateinit var timeFormatter: CollectionNameFormatter

    @Inject internal lateinit var distanceFormatter: DistanceFormatter

    @Inject internal lateinit var dateFormatter: DateFormatter

    @Inject internal lateinit var mapStyle: MapInsets

    @Inject internal lateinit var mapViewportController: TileSource

    @Inject internal lateinit var detailsModelFactory: DetailsFormatters

    @Inject internal lateinit var analytics: AnalyticsEventTracker

    @Inject internal lateinit var gpxFeature: GpxFeature

    @Inject internal lateinit var mapViewManager: MapProjectionController

    @Inject internal lateinit var mapLayerFactory: MapHostLifecycleFactory

    @Inject internal lateinit var mapSettingsFactory: MapSettingsViewModelFactory

    @Inject internal lateinit var reverseGeocoder: ReverseGeocodingManager

    private val toolbarHelper = DetailsMenuController()

    private val disposables = CompositeDisposable()

    /**
     * Holds the single current screen state and replays it to new subscribers, so re-subscribing
     * in onResume redraws the screen at once from the last known state.
     */
    private val stateRelay = BehaviorRelay.create<ActivityDetailsState>()

    /**
     * Scoped to the host activity, so other fragments of that activity share the same map settings
     * view model; its factory is built from the same projection controller that this screen's map
     * uses.
     */
    private val sharedMapSettingsViewModel: MapSettingsSharedViewModel by
            activityViewModels<MapSettingsSharedViewModel>(
                    factoryProducer = { mapSettingsFactory.createFactory(mapViewManager) }
            )

    val views by viewBindingDelegate(DetailsActivityBinding::bind)

    val args by navArgs<ActivityDetailsFragmentArgs>()

    /**
     * Parsed once in onCreate and used as the key for every store query, update and navigation
     * argument in this fragment.
     */
    internal lateinit var uuid: UUID

    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onResume subscribes to
     * its click streams.
     */
    private lateinit var adapter: DetailsFieldListAdapter

    /**
     * Filled in by the renderer from the first state that has a model; until then the export
     * action does nothing.
     */
    private var shareInfo: ShareInfo? = null

    /**
     * Builds the line share intent from the cached uuid and display name and wraps it in a chooser
     * with a callback; silently skipped while shareInfo is null.
     */
    private fun shareGpxFile() {
        shareInfo?.let { info ->
            val shareIntent = ShareIntents.createLineShareIntent(info.uuid, info.name)

            startActivity(
                    ShareIntents.createChooserIntent(
                            requireContext(),
                            shareIntent,
                            resources.getText(R.string.label_share_gpx_file),
                            ShareIntents.createChooserCallback(requireContext())
                    )
            )
        }
    }

    /**
     * When no model has loaded yet the name is null and the date shown is the current time,
     * formatted by dateFormatter.
     */
    private fun showRenameDialog() {
        val name = stateRelay.value?.activityDetailsModel?.name
        val date = stateRelay.value?.activityDetailsModel?.startDate ?: Date()
        val lastModifiedDateTimeString = dateFormatter.formatDateTime(date)

        val objectRenameDialogFragment =
                ObjectRenameDialogFragment.newInstance(name, lastModifiedDateTimeString)
        // Targets this fragment, which implements ObjectRenameDialogListener, so the entered name
        // can come back through onObjectRenamed.
        objectRenameDialogFragment.setTargetFragment(this, 1)
        objectRenameDialogFragment
                .show(parentFragmentManager, "OBJECT_RENAME_DIALOG_FRAGMENT_TAG")
    }

    /**
     * Called after a copy dialog has created a new line; newUuid and lineType describe that new
     * line, and the trailing true is passed through to the track details destination.
     */
    override fun onLineConverted(
        newUuid: UUID,
        lineType: LineType
    ) {
        analytics.track(
                ExploreAnalytics.Event.CreateEntity,
                ExploreAnalytics.Parameter.EntityType.Track,
                ExploreAnalytics.Parameter.Context.CopyActivity
        )
        // runOnUiThread keeps the navigation on the main thread whatever thread this callback is
        // invoked on.
        requireActivity().runOnUiThread {
            createNavigationHelper()
                    .navigateToDirections(
                    ActivityDetailsDirections.toTrackDetails(newUuid.toString(), lineType.name, true)
                    )
        }
    }

    override fun onObjectRenamed(newName: String) {
        // The write blocks an io thread, never the main thread; stateRelay is not touched here, so
        // the shown name changes only when the line stream delivers a new model.
        Schedulers.io().scheduleDirect {
            pointUpdateDao.updateName(uuid, newName, Date()).blockingAwait()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful colour picker result with data is handled; any other request code, a
        // cancelled result or a null intent is ignored.
        if (requestCode == CHANGE_COLOR_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK && data != null) {
            // A result without the extra falls back to the blue colour's index.
            val colorIndex = data.getIntExtra("COLOR_INDEX_EXTRA", LineColor.BLUE.index)
            Schedulers.io().scheduleDirect { pointUpdateDao.updateColor(uuid, colorIndex, Date()).blockingAwait() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // UUID.fromString throws IllegalArgumentException for a malformed argument, so the screen
        // cannot be created without a parseable uuid.
        uuid = UUID.fromString(args.uuid) ?: throw IllegalArgumentException("Missing arg: uuid")

        val savedState =
                savedInstanceState?.getParcelable<ActivityDetailsState>("ACTIVITY_DETAILS_STATE")

        // A fresh state starts with no model, no collections, the user's distance system and the
        // default coordinate system; seeding the relay here means every later
        // stateRelay.value?.let has a value to copy instead of only logging a warning.
        if (savedState == null) {
            stateRelay.accept(
                    ActivityDetailsState(
                            null,
                            emptyList(),
                            userSettings.distanceSystem,
                            GeoCoordinateSystem.defaultSystem()
                    )
            )
        } else {
            stateRelay.accept(savedState)
        }
        // Registered in onCreate so the listener exists before any delete dialog shown from this
        // screen can post its result.
        addDeleteCompletedListener()
    }

    fun addDeleteCompletedListener() {
        // Leaves the screen only when the result bundle reports a completed delete; a missing or
        // false flag keeps the user here.
        setFragmentResultListener("DELETE_ITEMS_REQ_KEY") { _, bundle ->
            if (bundle.getBoolean("DELETE_ITEM_BUNDLE_KEY", false)) {
                createNavigationHelper().popBackStack()
            }
        }
    }

    /**
     * The when over both Presence values has no else branch, so a new Presence value must be
     * handled here before this compiles.
     */
    private fun updateGpxPresence(presence: GpxFeature.Presence) {
        val isInstalled =
                when (presence) {
                    GpxFeature.Presence.INSTALLED -> true
                    GpxFeature.Presence.NOT_INSTALLED -> false
                }
        // Only showExportButton inside the existing model changes; when no model has loaded yet
        // the copy keeps it null, so the state content stays the same.
        stateRelay.value?.let { state ->
            stateRelay.accept(state.copy(activityDetailsModel = state.activityDetailsModel?.copy(showExportButton = isInstalled)))
        }
                ?: Logger2.warn("Unexpectedly null BehaviorRelay")
    }

    override fun onPause() {
        super.onPause()

        // clear disposes every subscription made in onResume but keeps the container usable, so
        // the next onResume can add fresh ones.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        disposables.add(
                toolbarHelper.events
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { event ->
                            when (event) {
                                // Copying as a track and as a course differ only in the target
                                // LineType; both dialogs target this fragment so success and
                                // failure come back through onLineConverted and onConvertFailed.
                                DetailsItem.COPY_AS_TRACK -> {
                                    val dialog =
                                            ConvertLineDialogFragment.newInstance(
                                                uuid,
                                                LineType.ACTIVITY,
                                                LineType.TRACK
                                            )
                                                    .apply { setTargetFragment(this@ActivityDetailsFragment, 0) }
                                    // Both copy actions use the same tag, so showIfNotShown sees
                                    // either copy dialog under one name.
                                    showIfNotShown(parentFragmentManager, "CONVERT_ACTIVITY_TAG", dialog)
                                }
                                DetailsItem.COPY_AS_COURSE -> {
                                    val dialog =
                                            ConvertLineDialogFragment.newInstance(
                                                uuid,
                                                LineType.ACTIVITY,
                                                LineType.COURSE
                                            )
                                                    .apply { setTargetFragment(this@ActivityDetailsFragment, 0) }
                                    showIfNotShown(parentFragmentManager, "CONVERT_ACTIVITY_TAG", dialog)
                                }
                                DetailsItem.DELETE -> {
                                    // Requests deletion of exactly this one item, typed as an
                                    // activity.
                                    showIfNotShown(
                                                    parentFragmentManager,
                                                    "DELETE_DIALOG_TAG",
                                                    DeleteItemsDialogFragment.newInstance(
                                                            setOf(
                                                                    UUIDAndItemType(
                                                                            uuid,
                                                                            ItemType.ACTIVITY
                                                                    )
                                                            ),
                                                            true
                                                    )
                                            )
                                }
                                DetailsItem.RENAME -> showRenameDialog()
                                // The chosen colour comes back through onActivityResult under
                                // CHANGE_COLOR_REQUEST_CODE.
                                DetailsItem.EDIT_COLOR -> {
                                    val intent = ColorPickerActivity.createIntent(requireActivity())
                                    startActivityForResult(intent, CHANGE_COLOR_REQUEST_CODE)
                                }
                                else -> {}
                            }
                        }
        )

        disposables.add(
                adapter
                        .fieldClicks()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { }
        )

        disposables.add(
                adapter
                        .buttonClicks()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { event ->
                            when (event) {
                                DetailsFieldListAdapter.ButtonClick.EXPORT -> shareGpxFile()
                                // The playback sport comes from the loaded model's sport and
                                // subSport; with no model yet the default activity is used.
                                DetailsFieldListAdapter.ButtonClick.PLAYBACK -> {
                                    val activity =
                                            stateRelay.value?.activityDetailsModel?.let { model ->
                                                Activity.fromSport(
                                                        model.sport,
                                                        model.subSport
                                                )
                                            }
                                                    ?: Activity.defaultActivity()

                                    // Playback takes an array of line uuids; this screen always
                                    // passes a single one.
                                    createNavigationHelper().navigateToDirections(
                                            ActivityDetailsDirections.toPlayback(
                                                    arrayOf(uuid.toString()),
                                                    activity
                                            )
                                    )
                                }
                                DetailsFieldListAdapter.ButtonClick.SYMBOL -> {
                                    val intent = ColorPickerActivity.createIntent(requireActivity())
                                    startActivityForResult(intent, CHANGE_COLOR_REQUEST_CODE)
                                }
                                DetailsFieldListAdapter.ButtonClick.ELEVATION -> {
                                    // Falls back to the formatted start date when the activity has
                                    // no name; if neither exists, name is null and name.toString()
                                    // passes the text "null".
                                    val name =
                                            stateRelay.value?.activityDetailsModel?.name
                                                    ?: stateRelay.value
                                                            ?.activityDetailsModel
                                                            ?.startDate
                                                            ?.let { dateFormatter.formatDateTime(it) }

                                    createNavigationHelper()
                                            .navigateToDirectionsWithArgs(
                                                    NavGraphDirections
                                                            .actionGlobalNavGraphElevationProfile(),
                                                    ElevationProfileFragmentArgs(
                                                            uuid.toString(),
                                                            "ACTIVITY",
                                                            name.toString()
                                                    )
                                                            .toBundle()
                                            )
                                }
                                DetailsFieldListAdapter.ButtonClick.RENAME -> showRenameDialog()
                                else -> {}
                            }
                        }
        )

        // Builds an ActivityDetailsModel from each emission of the observed line and stores it in
        // the state, on the main thread.
        disposables.add(
                Flowable.fromPublisher(libraryDataStore.observeLine(uuid))
                        .toObservable()
                        .publish { lineUpdates ->
                            val activities =
                                    lineUpdates
                                            .map { collectionConverter.toLineModel(it) }
                                            .map { it as LibraryObjectModel.LibraryLineModel.Activity }
                            // switchMap drops a stats lookup still running for an older line
                            // emission once a newer one arrives, so stale stats never replace
                            // fresh ones; the result is looked up by this fragment's uuid and
                            // wrapped as Optional because it may be absent.
                            val stats =
                                    lineUpdates.switchMap { line ->
                                        rxSingle { lineStatsManager.getLineStats(listOf(line)) }.toObservable()
                                                .map { Optional.ofNullable(it[uuid]) }
                                    }
                            // Derived point data is looked up by the line's uuid and its points
                            // edit date, so an edit to the points asks for a different cache
                            // entry; a cache miss becomes an empty Optional.
                            val linesWithPointData =
                                    lineUpdates.map { line ->
                                        Pair(line, Optional.ofNullable(library.getDerivedData(line.uuid, line.pointsPartHistory.editDate)))
                                    }
                            // combineLatest emits nothing until each of the three streams has
                            // emitted at least once, then re-emits whenever any of them changes.
                            Observable.combineLatest(activities, stats, linesWithPointData, Function3 {
                                activity: LibraryObjectModel.LibraryLineModel.Activity,
                                lineStats: Optional<LinePointDerivedRecord>,
                                lineAndPoints: Pair<LineEntity, Optional<LinePointDerived>> ->
                                ActivityLine(lineAndPoints.first, activity, lineStats, lineAndPoints.second.orElse(null))
                            })
                        }
                        .map { (lineEntity, activity, stats, pointData) ->
                            val bounds = pointData?.boundingRect?.toGeomathPoints()
                            val viewport =
                                    bounds?.let {
                                        // Starts from a tile at level 15 centred on the bounds and
                                        // fits it to the bounds; this viewport is only used to
                                        // pick the nearest named place, not to position the
                                        // visible map.
                                        mapViewportController
                                                .getTile(it.rectCenter(), 15)
                                                .fitGeoRect(it)
                                    }
                            // Reverse geocoding needs both a fitted viewport and the activity's
                            // own coordinate; otherwise the subtitle has no location part.
                            val place =
                                    if (viewport != null && activity.coordinate != null) {
                                        reverseGeocoder.getClosestMapPick(viewport, activity.coordinate!!)
                                    } else {
                                        null
                                    }
                            val lineStats = stats.orElse(null)

                            ActivityDetailsModel(
                                    uuid = lineEntity.uuid,
                                    name = activity.name,
                                    sport = activity.sport,
                                    subSport = activity.subSport,
                                    colorIndex = lineEntity.colorIndex,
                                    assetType = activity.assetType,
                                    length = ParcelableQuantityConverter.toParcelable(Distance((lineStats?.distance?.toDouble() ?: 0.0) * 1.0)),
                                    duration = ParcelableQuantityConverter.toParcelable(Duration(((lineStats as? LineStatsEntity)?.duration?.toDouble() ?: 0.0) * 1.0)),
                                    startDate = lineStats?.startDate ?: activity.date,
                                    numPoints = pointData?.pointCount ?: 0,
                                    isPlaybackCapable = lineStats != null && lineStats.isComplete,
                                    mbr = bounds?.let { GeoPointConverter.toParcelableGeoRect(it) },
                                    coordinateSystem = pointData?.boundingRect?.coordinateSystem?.toGeoCoordinateSystem()
                                            ?: GeoCoordinateSystem.defaultSystem(),
                                    userLocation = locationManager.getLastKnownGeoPoint().toParcelable(),
                                    coordinate = (activity.coordinate ?: GeoMath.invalidPoint).toParcelable(),
                                    reverseGeocoding = place?.title,
                                    showExportButton = gpxFeature.presence == GpxFeature.Presence.INSTALLED
                            )
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { activityModel ->
                            stateRelay.value?.let { stateRelay.accept(it.copy(activityDetailsModel = activityModel)) }
                                    ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                        }
        )

        // Tracks the coordinate system the map currently uses, which the renderer compares with
        // the line's to decide between the map and the restricted layout.
        disposables.add(
                mapController
                        .secondaryFlow
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { coordinateSystem: GeoCoordinateSystem ->
                                    stateRelay.value
                                            ?.let {
                                                stateRelay.accept(
                                                        it.copy(
                                                                mapCoordinateSystem = coordinateSystem
                                                        )
                                                )
                                            }
                                            ?: Logger2.warn(
                                                    "Unexpectedly null BehaviorRelay"
                                            )
                                },
                                { Logger2.error(it) }
                        )
        )

        // Each emission lists the collections that contain this activity.
        disposables.add(
                Flowable.fromPublisher(libraryDataStore
                        .getCollectionsForObject(uuid))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { collectionRecords ->
                                waypoints.state =
                                            MapWaypoints.WaypointsRequest.ShowCollectionsPoints(
                                                    collectionRecords.map { it.collectionUuid }
                                            )
                                stateRelay.value?.let {
                                    // Stores the display name of each containing collection in the
                                    // state.
                                    stateRelay.accept(
                                            it.copy(
                                                    collections =
                                                            collectionRecords.map { record ->
                                                                record.toCollectionOrAllName()
                                                            }
                                            )
                                    )
                                }
                                        ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                        }
        )

        // Keeps the state's distance system in step with the user's unit setting, which the
        // subtitle and data fields are formatted with.
        disposables.add(
                userSettings.measuresObservable.observeOn(AndroidSchedulers.mainThread()).subscribe { distanceSystem: DistanceSystem ->
                    stateRelay.value?.let { stateRelay.accept(it.copy(distanceSystem = distanceSystem)) }
                            ?: Logger2.warn("Unexpectedly null BehaviorRelay")
                }
        )

        // Fits the map projection to the line's bounds once the map view has a real size, and
        // again for every later state that has a model.
        disposables.add(
            Observable.combineLatest(
                stateRelay.filter { it.activityDetailsModel != null },
                views.map
                        .globalLayouts()
                        .filter { _: Unit -> views.map.width > 0 && views.map.height > 0 }
                        .take(1),
                BiFunction { state: ActivityDetailsState, _: Unit -> state }
            )
                .subscribe(
                    { state: ActivityDetailsState ->
                        val mbr = state.activityDetailsModel?.mbr

                        if (mbr != null) {
                            // The map view's pixel size, shrunk on every side by the style's
                            // uniform large insets, is the area the bounds must fit into.
                            val scaledSize = Rect2(views.map.width, views.map.height)
                            val unpaddedMapRect = scaledSize.inset(mapStyle.uniformLargeInsets())

                            val controller = mapViewportController
                            // The inset viewport is set on the controller before the tile is
                            // requested, so the fit below works in the same screen area.
                            controller.setViewport(unpaddedMapRect)

                            val mapRegion =
                                    controller
                                            .getTile(mbr.toGeoRect().rectCenter(), 15)
                                            .fitGeoRect(
                                                    mbr.toGeoRect(),
                                                    screenBounds = unpaddedMapRect
                                            )
                            // Projects the map to the fitted region and keeps it in mapRegion for
                            // the map click and map settings navigation.
                            mapViewManager.setProjection(mapRegion)
                            this@ActivityDetailsFragment.mapRegion = mapRegion
                        } else {
                            // A model without bounds, such as a line without derived point data,
                            // hides the map entirely.
                            views.map.setVisible(false)
                        }
                    },
                    { error -> Logger2.error(error) }
                )
        )

        // Renders each distinct state; distinctUntilChanged compares states by equality, so an
        // update that yields an equal state does not rebuild the toolbar or list.
        disposables.add(
                stateRelay
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { state ->
                            val mbrCoordinateSystem = state.activityDetailsModel?.coordinateSystem
                            val geoCoordinateSystem = state.mapCoordinateSystem

                            // Example: with the line's coordinate system known and needsConversion
                            // returning false against the map's system, showUnsupported is true;
                            // with no model yet it is always false.
                            val showUnsupported =
                                    mbrCoordinateSystem != null &&
                                            !CoordinateSystemCheck.needsConversion(mbrCoordinateSystem, geoCoordinateSystem)

                            // False whenever the model is missing or has zero points, which hides
                            // the maps button, the copy actions, the elevation button and the
                            // length.
                            val showLocalMapsEntryPoints =
                                    (state.activityDetailsModel?.numPoints ?: 0) > 0

                            // Exactly one of the map and the restricted layout is visible; the
                            // restricted layout carries the help button that opens
                            // ChinaMapsModeActivity.
                            views.map.setVisible(!showUnsupported)
                            views.mapRestrictedLayout.setVisible(showUnsupported)
                            views.mapsButton.setVisible(
                                    !showUnsupported && showLocalMapsEntryPoints
                            )

                            // Keeps the share target in step with the current model; an unnamed
                            // activity is shared under its formatted start date.
                            state.activityDetailsModel?.let { model ->
                                shareInfo =
                                        ShareInfo(
                                                uuid = model.uuid,
                                                name = model.name ?: dateFormatter.formatDateTime(model.startDate)
                                        )
                            }

                            // A missing model or colour index gives the default line colour.
                            val color =
                                    state.activityDetailsModel?.colorIndex?.let { LineColor.fromIndex(it) }
                                            ?: LineColor.defaultColor()

                            val activity =
                                    state.activityDetailsModel?.let { model -> Activity.fromSport(model.sport, model.subSport) }
                                            ?: Activity.defaultActivity()

                            val resources = resources
                            // The outlined icon variant is used when the line's colour is one of
                            // the theme's line colours, as the collection list draws it.
                            val showIndoor =
                                    resources.lineColors.contains(color)

                            // The icon code depends on the activity type, the outlined variant
                            // flag and the model's asset type.
                            val assetId =
                                    ActivityAssetResolver.INSTANCE.resolveAssetCode(activity, showIndoor, state.activityDetailsModel?.assetType)

                            // Copy actions need both a supported coordinate system and at least
                            // one point; rename, colour and delete need only a supported
                            // coordinate system.
                            views.toolbar.applyVisibility(
                                    listOf(
                                            DetailsItem.COPY_AS_TRACK to
                                                    (!showUnsupported && showLocalMapsEntryPoints),
                                            DetailsItem.RENAME to !showUnsupported,
                                            DetailsItem.EDIT_COLOR to !showUnsupported,
                                            DetailsItem.COPY_AS_COURSE to
                                                    (!showUnsupported && showLocalMapsEntryPoints),
                                            DetailsItem.DELETE to !showUnsupported
                                    )
                            )

                            val formatters = detailsModelFactory
                            // Filled by the builder below; the order of the add calls is the order
                            // of rows on screen, and a new list is built for every state.
                            val items = ArrayList<DataFieldAdapterModel>()
                            val fields =
                                    DataFieldItemBuilder(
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
                                            null,
                                            null,
                                            null,
                                            state.distanceSystem,
                                            true,
                                            items
                                    )
                            // Adds the share action row first; its export click is handled by
                            // shareGpxFile.
                            fields.addActionButtons(DataFieldModelData.ActionButtonData.ActionButtonType.SHARE)

                            // The header row uses the resolved icon, the ARGB value of the line
                            // colour, the activity name and the subtitle from formatSubtitle.
                            fields.addIconNameDistance(
                                    assetId,
                                    LineColorResources.getArgbColor(color),
                                    state.activityDetailsModel?.name,
                                    formatSubtitle(state),
                                    true
                            )

                            if (!showUnsupported && showLocalMapsEntryPoints) {
                                fields.addLineButton(DataFieldModelData.LineButtonData.LineButtonType.ELEVATION)
                            }

                            // Passes null as the length when the line has no points.
                            fields.addLength(
                                    state.activityDetailsModel?.length?.let { ParcelableQuantityConverter.toQuantity(it) }?.takeIf { showLocalMapsEntryPoints }
                            )

                            fields.addDuration(state.activityDetailsModel?.duration?.let { ParcelableQuantityConverter.toQuantity(it) })
                            fields.addStartDate(state.activityDetailsModel?.startDate)
                            fields.addNumberOfPoints(state.activityDetailsModel?.numPoints)

                            // Replaces the list contents with the rows built for this state.
                            adapter.submitList(items)
                        }
        )
    }

    /**
     * Saves the whole current state under the key that onCreate reads back, so a recreated
     * fragment redraws before the streams emit again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(
                "ACTIVITY_DETAILS_STATE",
                stateRelay.value
        )
    }

    /**
     * Joins the formatted distance and the reverse geocoded place; with only one of them it
     * returns that one, and with neither it returns null.
     */
    fun formatSubtitle(state: ActivityDetailsState): String? {
        val distance =
                state.activityDetailsModel?.distance?.let {
                    val meters = it
                    // The display unit is chosen from the state's distance system and the distance
                    // value itself.
                    distanceFormatter.formatWithLabel(meters, DisplayUnits.displayUnitFor(state.distanceSystem, meters))
                }
        val location = state.activityDetailsModel?.reverseGeocoding

        return if (distance.isNullOrEmpty() || location.isNullOrEmpty()) {
            if (!distance.isNullOrEmpty()) {
                distance
            } else if (!location.isNullOrEmpty()) {
                location
            } else {
                null
            }
        } else {
            // Both parts present use a format string containing both; while the fragment is
            // detached context is null and the result is null.
            context?.getString(
                    R.string.distance_and_location_text_with_center_point,
                    distance,
                    location
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the map's height from resources before any layout, which the map-fitting
        // subscription waits for.
        views.applyMapHeight(resources)

        views.map.setOnClickListener {
            // Ignored until a region has been fitted; then the full map opens at that region's
            // centre and scale.
            val region = mapRegion ?: return@setOnClickListener

            MapFragment.openMap(
                    requireActivity(),
                    MapViewArguments(
                            region.mapCenter.toParcelable(),
                            region.scale
                    )
            )
        }
        views.mapRestrictedHelpButton.setOnClickListener {
            startActivity(ChinaMapsModeActivity.newIntent(requireActivity()))
        }

        views.toolbar.title = getString(R.string.navigation_title_activity)
        // Both the toolbar's back arrow and a completed delete leave the screen by popping the
        // back stack.
        views.toolbar.setNavigationOnClickListener {
            createNavigationHelper().popBackStack()
        }

        // Connects the toolbar menu to the event stream that onResume subscribes to.
        toolbarHelper.setupMenu(views.toolbar)

        adapter = DetailsFieldListAdapter.create(views.fields, 2)

        // Limits the map's line layer to this activity's line.
        lines.filter = MapLines.Filter.ShowLine(uuid)

        // These observers follow the view's lifecycle, not the fragment's, so they stop with the
        // view when it is destroyed.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(lineObserver)
            addObserver(annotationObserver)
            addObserver(mapLayerFactory.createLifecycleObserver(views.map, mapViewManager))
        }

        // Requests the GPX feature install when it is missing, then records the resulting presence
        // in the model's export button flag.
        viewLifecycleOwner.lifecycleScope.launch {
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            updateGpxPresence(gpxFeature.presence)
        }

        // Navigates to map settings with the fitted region's visible rectangle and the received
        // page state, but only when both exist.
        sharedMapSettingsViewModel.getToolTipState().observe(viewLifecycleOwner) { pageState: MapSettingsPageState? ->
            val projectedRect = mapRegion?.visibleRect

            if (projectedRect != null && pageState != null) {
                createNavigationHelper().navigateToDirections(
                    ActivityDetailsDirections.toMapSettings(
                        GeoPointConverter.toParcelableGeoRect(projectedRect),
                        state = pageState
                    )
                )
            }
        }

        views.mapsButton.setOnClickListener {
            // Pushes a maps settings page state into the shared view model.
            sharedMapSettingsViewModel.pushState(
                MapSettingsPageState.MapsSettings()
            )
        }
    }

    /**
     * Shows an error dialog whose message is chosen by the type of line the copy was meant to
     * create.
     */
    override fun onConvertFailed(newLineType: LineType) {
        ErrorMessageDialogFragment.newInstance(ConvertLineDialogFragment.getAddFailAlertResId(newLineType))
                .apply { setTargetFragment(this@ActivityDetailsFragment, 0) }
                .show(parentFragmentManager, "GENERIC_ERROR_OCCURRED_DIALOG_FRAGMENT_TAG")
    }
}

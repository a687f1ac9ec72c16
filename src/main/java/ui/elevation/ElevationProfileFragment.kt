/*
 * Shows an elevation profile for one line, identified by navigation arguments, as a chart, a grid
 * of data fields and, when the layout has one, a map. onCreate parses the line id and type, and
 * onViewCreated builds the chart controller, the profile controller and the field adapter and
 * registers the map observers. onResume then loads the line, pushes it into profileRelay and
 * combines it with viewModel's elevation-source state to drive the chart, fields, labels and map
 * annotations. Every subscription lives in one CompositeDisposable that onPause clears, so all
 * streams are rebuilt on each resume. onResume relies on the lateinit fields set in onViewCreated.
 */
package ui.elevation

import analytics.ExploreAnalytics
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ElevationProfileWithToolbarBinding
import com.garmin.chart.elevation.ElevationProfileChartViewController
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.explore.sync.library.device.isNavigationOrRecording
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxbinding3.view.layoutChanges
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import app.library.entity.LineEntity
import geolocation.GeolocationPreferences
import geomath.GeoMath
import geomath.GeoRect2
import geomath.Rect2
import geomath.TileSource
import geomath.fitGeoRect
import geomath.inset
import geomath.rectCenter
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import librarydata.LineDataStore
import logging.Logger2
import map.ElevationLookupSettingLifecycleObserver
import app.settings2.UnitPreferences
import ui.collection.CollectionDbToUiConverter
import ui.collection.computeBounds
import ui.collection.toLibraryLinePoints
import ui.collection.LibraryObjectModel
import ui.createNavigationHelper
import ui.details.DetailsFieldListAdapter
import ui.details.MapInsets
import ui.elevation.ElevationDataSource.LineObject
import ui.elevation.ElevationDataSource.NoData
import ui.map.ActiveLineObserver
import ui.map.ChartDetailsMapLineObserver
import ui.map.ChartDetailsMapLineObserverFactory
import ui.map.ElevationProfileMapAnnotationObserver
import ui.map.MapActiveLines
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapWaypoints
import ui.viewBindingDelegate

class ElevationProfileFragment :
    BaseFragment(R.layout.elevation_profile_with_toolbar),
    MapViewConfigurationProvider {
    companion object

    /**
     * Looks up the toolbar items once so the state subscription can toggle them; the two sub-items
     * are null when the settings item has no submenu or the submenu lacks them, which is why
     * callers use safe calls.
     */
    class MenuItemHolder(menu: Menu) {
        val settingsItem: MenuItem = menu.findItem(R.id.menuItemSettings)
        val lineObjectItem: MenuItem? = settingsItem.subMenu?.findItem(R.id.lineObjectElevation)
        val mapElevationItem: MenuItem? = settingsItem.subMenu?.findItem(R.id.mapElevation)
    }

    private val views by viewBindingDelegate(ElevationProfileWithToolbarBinding::bind)

    private val args: ElevationProfileFragmentArgs by navArgs()

    @Inject lateinit var mapLines: MapLines

    @Inject lateinit var mapWaypoints: MapWaypoints

    @Inject lateinit var mapActiveLines: MapActiveLines

    @Inject lateinit var profileRenderer: ElevationService

    @Inject internal lateinit var elevationLookupObserver: ElevationLookupSettingLifecycleObserver

    @Inject lateinit var libraryDataStore: CollectionLineStore

    @Inject lateinit var libraryData: LineDataStore

    @Inject
    lateinit var activeLineDataSource: ActiveLineDataSource

    @Inject internal lateinit var collectionConverter: CollectionDbToUiConverter

    @Inject lateinit var mapSettings: MapInsets

    @Inject lateinit var elevationModel: TileSource

    @Inject lateinit var geolocationPreferences: GeolocationPreferences

    @Inject lateinit var analytics: AnalyticsEventTracker

    @Inject lateinit var mapObserverFactory: MapHostLifecycleFactory

    /**
     * Created in onViewCreated; stays null before that, so the visible-range stream reaches it
     * through a safe call.
     */
    private var chartDetailsObserver: ChartDetailsMapLineObserver? = null

    private lateinit var chartController: ElevationProfileChartViewController

    private lateinit var fieldListAdapter: DetailsFieldListAdapter

    private lateinit var profileState: ElevationProfileController

    private lateinit var lineElevationSourceLabel: String

    private lateinit var mapElevationSourceLabel: String

    /**
     * Its unit system is reset on every resume, and its rangeStep is used as the chart's viewport
     * center once data is shown.
     */
    @Inject lateinit var distanceUnits: ElevationProfileChartFormatter

    private lateinit var menuItems: MenuItemHolder

    @Inject lateinit var mapOverlayController: MapProjectionController

    @Inject lateinit var chartDetailsFactory: ChartDetailsMapLineObserverFactory

    @Inject lateinit var unitPreferences: UnitPreferences

    @Inject
    lateinit var viewModel: ElevationDataStore

    @Inject
    lateinit var annotationObserver: ElevationProfileMapAnnotationObserver

    @Inject
    lateinit var lineObserver: MapLineObserver

    @Inject
    lateinit var activeLineObserver: ActiveLineObserver

    @Inject
    lateinit var profileAnnotationObserver: MapAnnotationObserver

    /**
     * A BehaviorRelay replays the latest profile to each new subscriber, so the map and chart
     * streams still get the profile when loading finishes before they subscribe. It also keeps the
     * last profile across pause and resume, so the chart can redraw before the reload completes.
     */
    private val profileRelay: BehaviorRelay<ElevationProfileModel> = BehaviorRelay.create()

    /**
     * Ensures the analytics event is sent once per fragment; it is carried across recreation under
     * the key written in onSaveInstanceState.
     */
    private var elevationEventLogged: Boolean = false

    private lateinit var lineId: UUID
    private lateinit var lineType: LineType

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.LineDetail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // UUID.fromString and valueOf throw if the arguments are malformed or name an unknown
        // type, so bad navigation arguments fail here.
        lineId = UUID.fromString(args.uuid)
        lineType = LineType.valueOf(args.lineType)

        if (savedInstanceState == null) {
            viewModel.value = NoData
        }
    }

    /**
     * Cleared rather than disposed in onPause, so the same container can be reused on the next
     * resume.
     */
    private val disposables = CompositeDisposable()

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Update view to selected state
        disposables.add(viewModel.stream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state == NoData) {
                    // With no elevation data there is nothing to switch between, so the settings
                    // menu is hidden.
                    menuItems.settingsItem.isVisible = false
                } else if (state is LineObject) {
                    // A required source cannot be changed by the user, so the settings menu is
                    // hidden in that case.
                    menuItems.settingsItem.isVisible = state.isRequired.not()
                    menuItems.lineObjectItem?.isChecked = true
                } else if (state is ElevationDataSource.Map) {
                    menuItems.settingsItem.isVisible = state.isRequired.not()
                    menuItems.mapElevationItem?.isChecked = true
                }
            }, { e ->
                Logger2.d(e)
            }))

        // Read on each resume so a change made in settings while this screen was paused takes
        // effect.
        val distanceSystem = unitPreferences.distanceSystem
        distanceUnits.setDistanceSystem(distanceSystem)

        // Long press on the chart is enabled only when the user is not in a restricted country.
        chartController.setLongPress(geolocationPreferences.isRestrictedCountry().not())

        // Navigation and recording lines come from an Observable that re-emits as the line
        // changes, while library lines are loaded once as a Single. Both run on the io scheduler
        // because the loaders read the stores synchronously.
        disposables.add(
            if (lineType.isNavigationOrRecording()) {
                createActiveLineProfile()
            } else {
                createLibraryLineProfile().toObservable()
            }.subscribeOn(Schedulers.io())
                .subscribe({ profile ->
                    profileRelay.accept(profile)
                    // The default source is resolved from the line points only when none has been
                    // chosen, so a user's menu choice survives a reload.
                    if (viewModel.value == NoData) {
                        viewModel.value = profileState.resolveDataSource(profile.linePoints)
                    }
                }, { e ->
                    Logger2.d(e)
                }),
        )

        // Render the map using the initial elevation profile
        views.fragmentProfileElevation.map?.let { map ->
            disposables.add(
                Observable.combineLatest(
                    profileRelay,
                    map.layoutChanges().filter { map.width > 0 && map.height > 0 },
                    BiFunction { profile: ElevationProfileModel, _: Unit -> profile }
                )
                    .filter { profile -> profile.mbr != null }
                    .subscribe({ profile ->
                        val viewport = Rect2(map.width, map.height).inset(mapSettings.largeInsets())
                        // The filter above guarantees mbr is non-null here. Each new layout size
                        // or profile recomputes the camera for the inset viewport.
                        renderFragmentElevation(viewport, profile.mbr!!)
                    }, { e ->
                        Logger2.d(e)
                    }))
        }

        // Any change of either the profile or the selected source recomputes the model.
        // updateModel runs inside the combiner, before chartPoints is read, so the emitted points
        // match the emitted state.
        disposables.add(
            Observable.combineLatest(profileRelay, viewModel.stream, BiFunction { profile: ElevationProfileModel, state: ElevationDataSource ->
                profileState.updateModel(profile, state)
                Pair(profileState.chartPoints, state)
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (elevations, state) ->
                    chartController.chartPoints.accept(elevations)
                    // INVISIBLE rather than GONE keeps the chart's space in the layout while the
                    // no-data message shows.
                    if (state == NoData) {
                        views.fragmentProfileElevation.chart.visibility = View.INVISIBLE
                        views.fragmentProfileElevation.noElevationDataLabel.visibility = View.VISIBLE
                    } else {
                        views.fragmentProfileElevation.chart.visibility = View.VISIBLE
                        views.fragmentProfileElevation.noElevationDataLabel.visibility = View.INVISIBLE
                        fieldListAdapter.submitList(profileState.getFields())
                        chartController.setViewportCenter(distanceUnits.rangeStep)
                        chartController.updateModel()
                        setElevationSourceLabel(state)
                        // The analytics event fires only the first time real elevation data is
                        // shown.
                        if (elevationEventLogged.not()) {
                            analytics.track(ExploreAnalytics.Event.SwitchedToElevationProfile)
                            elevationEventLogged = true
                        }
                    }

                    // The map is optional in the layout. The annotation layer gets the full line,
                    // and its visible bounds are reset with GeoMath.invalidPoint until the user
                    // selects a point.
                    if (views.fragmentProfileElevation.map != null) {
                        annotationObserver.chartPoints.accept(profileState.getLineCoordinates())
                        annotationObserver.visibleBounds.accept(GeoMath.invalidPoint)
                    }
                }, { e ->
                    Logger2.d(e)
                }))

        // Active point selection changed
        disposables.add(chartController.getLineRelay()
            .throttleLast(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe({ point ->
                profileState.selectPoint(point)
                fieldListAdapter.submitList(profileState.getFields())
                if (views.fragmentProfileElevation.map != null) {
                    annotationObserver.visibleBounds.accept(profileState.getViewportCenter())
                }
            }, { e ->
                Logger2.d(e)
            }))

        // Visible range changed
        disposables.add(chartController.getVisibleRangeRelay()
            .throttleLast(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({ range ->
                profileState.setVisibleRange(range)
                if (views.fragmentProfileElevation.map != null) {
                    chartDetailsObserver?.operationsRelay?.accept(profileState.getVisibleCoordinates())
                }
            }, { e ->
                Logger2.d(e)
            }))

        // Added to the same disposables, so it is also cleared in onPause and re-subscribed on
        // resume.
        addCollectionsListenerForWaypointsFilter()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This key must match the one read back in onViewCreated.
        outState.putBoolean("IS_ELEVATION_EVENT_LOGGED", elevationEventLogged)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.toolbar.title = args.lineObjectName

        views.toolbar.setNavigationOnClickListener(::onNavigateUpClick)

        views.toolbar.inflateMenu(R.menu.elevation_profile_menu)
        menuItems = MenuItemHolder(views.toolbar.menu)
        // An exhaustive when over LineType, so adding a line type fails compilation until a title
        // is chosen; navigation and recording reuse the activity title.
        val lineElevationTitle = when (lineType) {
            LineType.TRACK -> resources.getString(R.string.label_track_line_elevation)
            LineType.ROUTE -> resources.getString(R.string.label_route_line_elevation)
            LineType.COURSE -> resources.getString(R.string.label_course_line_elevation)
            LineType.ACTIVITY -> resources.getString(R.string.label_activity_line_elevation)
            LineType.NAVIGATION, LineType.CURRENT_RECORDING -> resources.getString(R.string.label_activity_line_elevation)
        }
        menuItems.lineObjectItem?.title = lineElevationTitle
        views.toolbar.setOnMenuItemClickListener(::onMenuItemSelected)

        // Created per view, so a new observer replaces the old one after each view recreation.
        chartDetailsObserver = chartDetailsFactory.createObserver(isUserInitiated = false)

        // Core map and elevation profile state
        viewLifecycleOwner.lifecycle.apply {
            if (views.fragmentProfileElevation.map != null) {
                addObserver(
                    mapObserverFactory.createLifecycleObserver(
                        views.fragmentProfileElevation.map!!,
                        mapOverlayController
                    )
                )
            }
            addObserver(lineObserver)
            addObserver(activeLineObserver)
            addObserver(profileAnnotationObserver)
            addObserver(annotationObserver)
            chartDetailsObserver?.let { addObserver(it) }
            addObserver(elevationLookupObserver)
        }

        // Active lines and library lines are drawn by different layers, so the show-only-this-line
        // filter goes to the matching one.
        if (lineType.isNavigationOrRecording()) {
            mapActiveLines.trackFilter = MapActiveLines.Filter.ShowLine(lineId)
        } else {
            mapLines.filter = MapLines.Filter.ShowLine(lineId)
        }

        // onResume uses this controller, so it must be built here; the fragment lifecycle runs
        // onViewCreated before onResume.
        chartController = ElevationProfileChartViewController(
            requireContext(),
            distanceUnits,
            views.fragmentProfileElevation.chart
        )

        profileState = ElevationProfileController(profileRenderer, distanceUnits, resources)

        val recyclerView = views.fragmentProfileElevation.dataFieldsRecyclerView
        // The column count comes from a resource that can vary by configuration, and the same
        // value goes to both the adapter and the GridLayoutManager so they agree.
        val nColumns = fieldColumns()
        fieldListAdapter =
            DetailsFieldListAdapter.create(
                recyclerView,
                nColumns,
                withAnimation = true,
                GridLayoutManager(requireContext(), nColumns)
            )
        // Fills the grid with whatever fields profileState reports before any profile has arrived.
        fieldListAdapter.submitList(profileState.getFields())

        views.fragmentProfileElevation.noElevationDataLabel.text = when (lineType) {
            LineType.TRACK -> resources.getString(R.string.message_no_track_elevation_data)
            LineType.ROUTE -> resources.getString(R.string.message_no_route_elevation_data)
            LineType.COURSE -> resources.getString(R.string.message_no_course_elevation_data)
            LineType.ACTIVITY, LineType.NAVIGATION, LineType.CURRENT_RECORDING -> resources.getString(R.string.message_no_activity_elevation_data)
        }

        lineElevationSourceLabel = when (lineType) {
            LineType.TRACK -> resources.getString(R.string.message_using_track_line_elevation)
            LineType.ROUTE -> resources.getString(R.string.message_using_route_line_elevation)
            LineType.COURSE -> resources.getString(R.string.message_using_course_line_elevation)
            LineType.ACTIVITY, LineType.NAVIGATION, LineType.CURRENT_RECORDING -> resources.getString(R.string.message_using_activity_line_elevation)
        }

        mapElevationSourceLabel = resources.getString(R.string.message_using_map_elevation)

        // Restores the flag so recreation does not send the analytics event a second time.
        if (savedInstanceState != null) {
            elevationEventLogged = savedInstanceState.getBoolean("IS_ELEVATION_EVENT_LOGGED")
        } else {
            elevationEventLogged = false
        }
    }

    /**
     * Limits the map's waypoints to those in the collections that contain this line, and updates
     * them whenever that collection list emits again.
     */
    private fun addCollectionsListenerForWaypointsFilter() {
        val subscription = Flowable.fromPublisher(libraryDataStore
            .getCollectionsForObject(lineId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data ->
                mapWaypoints.state = MapWaypoints.WaypointsRequest.ShowCollectionsPoints(data.map { it.uuid })
            }

        disposables.add(subscription)
    }

    private fun fieldColumns(): Int {
        return resources.getInteger(R.integer.elevation_profile_field_columns)
    }

    /**
     * Rebuilds the profile with the latest entity whenever the entity or the navigation lines
     * emit; the emitted navigation id itself is ignored. startWith(lineId) lets the combine
     * produce a profile as soon as the entity arrives. Because distinct keeps every key it has
     * seen, a profile whose positions match any earlier one is dropped, not just the previous one.
     */
    private fun createActiveLineProfile(): Observable<ElevationProfileModel> {
        val activeLineObservable = Observable.combineLatest(
            activeLineDataSource.getLineEntityModel(lineId)
                .map { collectionConverter.toLineModel(it!!) },
            activeLineDataSource.getNavigationLinesObservable().startWith(lineId),
            BiFunction { activeLine: LibraryObjectModel.LibraryLineModel, _: UUID ->
                buildLineProfile(activeLine)
            }
        )
        // Only emit when the profile's points differ from those already seen
        return activeLineObservable
            .distinct { it.linePoints?.positions }
    }

    /**
     * Both loads are deferred until subscription and run on the io scheduler set by the caller.
     * zip emits one profile only after both finish, and an error from either one fails the whole
     * Single.
     */
    private fun createLibraryLineProfile(): Single<ElevationProfileModel> {
        val lineDataSingle = Single.fromCallable {
            loadLineData()
        }
        val collectionLinesSingle = Single.fromCallable {
            loadEntities()
        }
        return Single.zip(lineDataSingle, collectionLinesSingle, BiFunction { lineData: LibraryLineDataProto.LineData, collectionLines: List<LineEntity> ->
            buildProfileModel(lineData, collectionLines)
        })
    }

    /**
     * NoData hides the label entirely instead of showing empty text.
     */
    private fun setElevationSourceLabel(state: ElevationDataSource) {
        if (state == NoData) {
            views.fragmentProfileElevation.elevationDataSourceLabel.visibility = View.GONE
        } else {
            val label = when (state) {
                // Unreachable because of the check above, but the when is an expression over the
                // source type and must list every case.
                NoData -> ""
                is ElevationDataSource.Map -> mapElevationSourceLabel
                is LineObject -> lineElevationSourceLabel
            }
            views.fragmentProfileElevation.elevationDataSourceLabel.visibility = View.VISIBLE
            views.fragmentProfileElevation.elevationDataSourceLabel.text = label
        }
    }

    /**
     * The viewport is set before getTile, with the fixed value 15, so the camera is then fitted to
     * the line's bounds within that viewport.
     */
    private fun renderFragmentElevation(viewport: Rect2, mbr: GeoRect2) {
        elevationModel.setViewport(viewport)
        val camera = elevationModel.getTile(mbr.rectCenter(), 15).fitGeoRect(mbr, screenBounds = viewport)
        mapOverlayController.setProjection(camera)
    }

    private fun buildLineProfile(
        lineEntity: LibraryObjectModel.LibraryLineModel,
    ): ElevationProfileModel {
        // Line data is read again on each emission, so every rebuild sees the latest recorded
        // points.
        val lineData = activeLineDataSource.getLineData(lineId)
        val linePoints = lineEntity.toLibraryLinePoints(lineData)
        val mbr = linePoints.computeBounds()
        return ElevationProfileModel(linePoints, mbr)
    }

    private fun loadLineData(): LibraryLineDataProto.LineData {
        return libraryData.getLineData(lineId)
    }

    private fun loadEntities(): List<LineEntity> {
        // Yields a list of zero or one entity; listOfNotNull keeps the callable from returning
        // null.
        return listOfNotNull(libraryDataStore.getLine(lineId))
    }

    private fun buildProfileModel(
        lineData: LibraryLineDataProto.LineData,
        collectionLines: List<LineEntity>
    ): ElevationProfileModel {
        // When the store has no entity for this id, a bare entity built from the id and type lets
        // the profile still be made from the line data.
        val line = collectionLines.firstOrNull()
            ?: LineEntity(lineId, lineType)
        val linePoints =
            collectionConverter.toLineModel(line).toLibraryLinePoints(lineData)
        val mbr = linePoints.computeBounds()
        return ElevationProfileModel(linePoints, mbr)
    }

    private fun onNavigateUpClick(view: View) {
        createNavigationHelper().navigateUp()
    }

    /**
     * Setting viewModel.value makes the state subscription update the check marks and the combined
     * stream recompute the chart; returning true marks the click as handled.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.lineObjectElevation -> {
                viewModel.value = LineObject()
                true
            }

            R.id.mapElevation -> {
                viewModel.value = ElevationDataSource.Map()
                true
            }

            else -> false
        }
    }
}

/*
 * Shows one collection's waypoints and route, track and course lines on a map and lets the user
 * switch the collection between WGS84 and GCJ02 coordinates. onViewCreated must run before
 * onResume, because it sets collectionUuid, the gesture detector and the map controller and seeds
 * the BehaviorRelay state. onResume then subscribes streams that fit the map to the collection's
 * bounds, keep the toolbar title current and turn button clicks into new states. Each state change
 * after the current one asks ChinaRepositionUtils to rewrite the collection off the main thread.
 * onPause clears all subscriptions, so every resume rebuilds them.
 */
package ui.china

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ChinaRepositionFragmentBinding
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapDataSource
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.allComplete
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.layoutChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoCoordinateSystem
import geomath.GeoRect2
import geomath.Rect2
import geomath.boundingRect
import geomath.convertTo
import geomath.inset
import geomath.mergeRects
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import librarydata.LineDataStore
import logging.Logger2
import ui.collection.CollectionDbToUiConverter
import ui.collection.computeBounds
import ui.collection.toLibraryLinePoints
import ui.compose.util.toGeoPoint
import ui.createNavigationHelper
import ui.details.MapInsets
import ui.map.MapEvent
import ui.map.MapHostLifecycleFactory
import ui.map.MapAnnotationObserver
import ui.map.MapGestureDetector
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.map.MapViewController
import ui.map.MapWaypoints
import ui.map.download.DownloadStateListener
import ui.map.pick.MapPickStore
import ui.onlinefind.OnlineFindViewModel
import ui.setVisible
import ui.util.CollectionNameHelper
import ui.viewBindingDelegate

class ChinaRepositionGpxFragment : BaseFragment(R.layout.china_reposition_fragment), MapViewConfigurationProvider, DownloadStateListener {

    override val mapViewConfiguration = MapViewConfiguration.RepositionGpx

    /**
     * Parsed from the navigation arguments in onViewCreated, so reading it before then throws.
     */
    private lateinit var collectionUuid: UUID

    private val disposables = CompositeDisposable()

    private val navArgs: ChinaRepositionGpxFragmentArgs by navArgs()

    private val views by viewBindingDelegate(ChinaRepositionFragmentBinding::bind)

    /**
     * Holds the current coordinate system and exiting flag, and is read by the click handler, the
     * back handling and onSaveInstanceState.
     */
    private val stateRelay: BehaviorRelay<ChinaRepositionGpxState> = BehaviorRelay.create()

    @Inject
    lateinit var lineDataProvider: LineDataStore

    @Inject
    lateinit var waypoints: MapWaypoints

    @Inject
    lateinit var lineObserver: MapLineObserver

    @Inject
    lateinit var lines: MapLines

    @Inject
    lateinit var viewportModel: MapInsets

    @Inject
    lateinit var utils: ChinaRepositionUtils

    @Inject
    lateinit var collectionNameHelper: CollectionNameHelper

    /**
     * Built by hand in onViewCreated rather than injected, because it needs the map view and
     * display metrics.
     */
    private lateinit var mapViewController: MapViewController

    private lateinit var gestureDetector: MapGestureDetector

    @Inject
    lateinit var mapSession: MapProjectionController

    @Inject
    lateinit var annotationController: MapAnnotationController

    @Inject
    lateinit var annotationObserver: MapAnnotationObserver

    @Inject
    lateinit var dataStore: CollectionLineStore

    @Inject
    internal lateinit var collectionConverter: CollectionDbToUiConverter

    @Inject
    lateinit var mapViewModel: MapDataSource

    @Inject
    lateinit var annotationFactory: MapHostLifecycleFactory

    companion object {
        private const val CHINA_REPOSITION_GPX_STATE_KEY = "CHINA_REPOSITION_GPX_STATE"
    }

    /**
     * Waypoints become zero-size rectangles at their point, lines become their bounds, and both
     * lists are zipped and converted to the map's coordinate system. reduce then merges them into
     * one MBR, so for waypoint boxes A and B and line box C the result is merge(merge(A, B), C).
     * If the collection has no items, reduce throws and the error goes to logCurrentStateError,
     * and the map is never fitted.
     */
    private fun collectionItemsMbrObservable(collectionUuid: UUID): Observable<GeoRect2> {
        // Takes only the first emission of the waypoint stream, so later edits to the collection
        // do not refit the map.
        val waypointsMbrRx = Flowable.fromPublisher(dataStore.getWaypointsForCollections(listOf(collectionUuid))).firstOrError()
            .map { waypointEntities ->
                waypointEntities.map { it.toGeoPoint() }
                    .map { GeoRect2.Factory.create(it, it) }
            }

        val linesMbrRx = Single
            .fromCallable {
                // getLine can return null, and such entries are dropped; the blocking database
                // reads run on the io scheduler.
                dataStore.getLineObjectsInCollection(collectionUuid).mapNotNull { dataStore.getLine(it.taggedItem) }
                    .filter { it.lineType in listOf(LineType.ROUTE, LineType.TRACK, LineType.COURSE) }
            }
            .subscribeOn(Schedulers.io())
            .map { lineEntities ->
                lineEntities.mapNotNull {
                    val lineData = lineDataProvider.getLineData(it.uuid)
                    val points = collectionConverter.toLineModel(it).toLibraryLinePoints(lineData)
                    val positions = points.positions
                    // A one-position line would have zero-size bounds, so boundingRect(0.001) pads
                    // that point instead.
                    if (positions.size == 1) {
                        positions.first().boundingRect(0.001)
                    } else {
                        points.computeBounds()
                    }
                }
            }

        // zip waits for both lists and appends the line rectangles after the waypoint rectangles.
        return Single.zip(
            waypointsMbrRx,
            linesMbrRx,
            BiFunction { waypointMbr: List<GeoRect2>, lineMbr: List<GeoRect2> -> waypointMbr + lineMbr }
        )
            .toObservable()
            .compose(upstreamTransformer())
            .observeOn(Schedulers.computation())
            .map { itemsMbrList: List<GeoRect2> ->
                itemsMbrList.reduce { accumulated: GeoRect2, given: GeoRect2 ->
                    mergeRects(accumulated, given, true).mbr
                }
            }
    }

    // Converts the MBRs into the coordinate system the map currently uses.
    private fun upstreamTransformer() =
        ObservableTransformer<List<GeoRect2>, List<GeoRect2>> { upstream ->
            Observable.combineLatest(
                upstream,
                mapViewModel.secondaryFlow.distinctUntilChanged(),
                BiFunction { mbrs: List<GeoRect2>, mapCoordinateSystem: GeoCoordinateSystem ->
                    mbrs.mapNotNull {
                        // Rectangles that cannot be converted come back as null and are dropped,
                        // so they do not widen the merged MBR.
                        it.convertTo(mapCoordinateSystem)
                    }
                }
            )
        }

    override fun onPause() {
        super.onPause()
        // clear disposes the subscriptions but keeps the CompositeDisposable usable for the next
        // onResume.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Forward gesture events to the map controller.
        disposables.add(
            gestureDetector.actions()
                .subscribe(mapViewController.actionConsumer) { logCurrentStateError(it) }
        )

        // Forward changes of the map coordinate system to the map controller.
        disposables.add(
            mapViewModel.secondaryFlow.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController.coordinateSystemConsumer) { logMapEventError(it) }
        )

        // setMbr needs the map's width and height, so this waits until the bounds are known and
        // the map has a non-zero size. firstElement then fits the map only once per resume.
        disposables.add(
            Observable.combineLatest(
                collectionItemsMbrObservable(collectionUuid),
                views.map.layoutChanges().filter { views.map.width > 0 && views.map.height > 0 },
                BiFunction { mbr: GeoRect2, _: Unit -> mbr }
            )
                .firstElement()
                .subscribe(
                    { setMbr(it) },
                    { logCurrentStateError(it) }
                )
        )

        // The toolbar title follows the collection's name for as long as the screen is resumed.
        disposables.add(
            Flowable.fromPublisher(dataStore.observeCollection(collectionUuid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { collection -> views.gpxRepositionToolbar.setTitle(collection.name) },
                    { logMapEventError(it) }
                )
        )

        // throttleFirst drops any clicks that come within 200 ms of an accepted one. The toggle
        // maps WGS84 to GCJ02 and any other system to WGS84, so two accepted clicks return the
        // collection to WGS84.
        disposables.add(
            views.repositionButton
                .clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Emitting the copied state is what starts the reposition chain below.
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                coordinateSystem = when (it.coordinateSystem) {
                                    GeoCoordinateSystem.WGS84 -> GeoCoordinateSystem.GCJ02
                                    else -> GeoCoordinateSystem.WGS84
                                }
                            )
                        )
                    } ?: Logger2.warning("Unexpectedly null BehaviorRelay")
                }
        )

        // The initial state is skipped, only changes trigger a reposition.
        disposables.add(
            stateRelay.skip(1)
                .map { it.coordinateSystem }
                .distinctUntilChanged()
                .doOnNext {
                    // Runs before the switch to the computation scheduler, so the progress bar
                    // shows and the button is disabled before the write starts.
                    setRepositionLoading(true)
                }
                .observeOn(Schedulers.computation())
                .switchMapSingle {
                    // switchMapSingle drops the result of a running write when a newer system
                    // arrives. Errors become false so one failed write does not end the stream.
                    utils.setCoordinateSystemToCollection(collectionUuid, it)
                        .map { true }
                        .onErrorReturn { error ->
                            logMapEventError(error)
                            false
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val logMessage =
                            "Coordinate system for collection $collectionUuid changed to ${stateRelay.value?.coordinateSystem}"
                        setRepositionLoading(false)
                        // Leaves only when the write succeeded and onDownloadUpdated marked the
                        // state as exiting; after a failed write the user stays on the screen.
                        if (it && stateRelay.value?.isExiting == true)
                            createNavigationHelper().navigateUp()
                    },
                    { logMapEventError(it) }
                )
        )

        // The button appears only when every render result is complete, so repositioning waits for
        // the map to finish drawing.
        disposables.add(
            mapSession.renderResultsFlowable.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe { views.repositionButton.setVisible(allComplete(it)) }
        )
    }

    /**
     * The viewport is the map's pixel size shrunk by the GPX insets, and the session takes it
     * before the set-MBR event, which carries the same rectangle.
     */
    private fun setMbr(mbr: GeoRect2) {
        views.apply {
            val newScale =
                Rect2(map.width, map.height).inset(viewportModel.gpxInsets())

            mapSession.applyChange(newScale)
            mapViewController.actionConsumer.accept(MapEvent.MapEventSetMbr(mbr, newScale))
        }
    }

    private fun logCurrentStateError(t: Throwable) {
        Logger2.report(t)
    }

    private fun logMapEventError(t: Throwable) {
        Logger2.report(t)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saving the state lets a recreated screen keep the chosen coordinate system and the
        // exiting flag.
        outState.putParcelable(
            CHINA_REPOSITION_GPX_STATE_KEY,
            stateRelay.value
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // navArgs.uuid must be a valid UUID string, because UUID.fromString throws otherwise.
        collectionUuid = UUID.fromString(navArgs.uuid)

        // A saved state wins over the default of WGS84 and not exiting. The relay replays its
        // latest value to each new subscriber, which is why the reposition chain in onResume skips
        // one value on every resume.
        stateRelay.accept(
            savedInstanceState?.getParcelable<ChinaRepositionGpxState>(CHINA_REPOSITION_GPX_STATE_KEY)
                ?: ChinaRepositionGpxState(
                    coordinateSystem = GeoCoordinateSystem.WGS84,
                    isExiting = false
                )
        )

        gestureDetector = MapGestureDetector(requireContext())

        // The listener returns the detector's result, so the touch counts as handled only when the
        // detector handles it.
        views.map.setOnTouchListener { _, e ->
            gestureDetector.onTouchEvent(e)
        }

        views.map.setOnGenericMotionListener(gestureDetector)

        views.gpxRepositionToolbar.menu.findItem(R.id.save)?.setOnMenuItemClickListener {
            onSaveClicked(it)
        }

        lines.filter = MapLines.Filter.ShowCollectionLines(collectionUuid)

        waypoints.state = MapWaypoints.WaypointsRequest.ShowCollectionPoints(collectionUuid)

        // The screen rectangle comes from display metrics, and the 24 dp value becomes pixels, for
        // example 48 at density 2.0.
        mapViewController = MapViewController(
            null,
            null,
            mapSession,
            annotationController,
            views.map,
            MapPickStore(),
            Rect2(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels),
            (24 * resources.displayMetrics.density).roundToInt(),
            OnlineFindViewModel(),
        )

        // These observers follow the view lifecycle, so they stop when the view is destroyed even
        // though the fragment lives on.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(annotationFactory.createLifecycleObserver(views.map, mapSession))
            addObserver(lineObserver)
            addObserver(annotationObserver)
        }
    }

    /**
     * Disabling the button while loading keeps new toggles from starting during a write.
     */
    private fun setRepositionLoading(isLoading: Boolean) {
        views.apply {
            repositionProgress.setVisible(isLoading)
            repositionButton.isEnabled = !isLoading
        }
    }

    /**
     * The menu listener returns navigateUp's result as its handled flag, and the collection stays
     * in whatever coordinate system it has.
     */
    private fun onSaveClicked(@Suppress("unused") item: MenuItem): Boolean {
        return createNavigationHelper().navigateUp()
    }

    // The activity hands this screen every back press.
    override fun isDownloading(): Boolean = true

    // Leaving with a repositioned collection first restores WGS84, then navigates up when done.
    override fun onDownloadUpdated() {
        // A collection already in WGS84 leaves at once. Otherwise the new state goes through the
        // reposition chain, which writes WGS84 and navigates up on success. A null relay value
        // gives a null system and falls into the else branch, which only logs a warning.
        val currentState = stateRelay.value?.coordinateSystem
        if (currentState == GeoCoordinateSystem.WGS84) {
            createNavigationHelper().navigateUp()
        } else {
            stateRelay.value?.let {
                stateRelay.accept(it.copy(coordinateSystem = GeoCoordinateSystem.WGS84, isExiting = true))
            } ?: Logger2.warning("Unexpectedly null BehaviorRelay")
        }
    }
}

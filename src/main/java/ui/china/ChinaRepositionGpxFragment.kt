package ui.china

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ChinaRepositionFragmentBinding
import com.garmin.explore.library.datastore.LibraryDataStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapSession
import com.garmin.mapengine.MapViewModel
import com.garmin.mapengine.allComplete
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.layoutChanges
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoCoordinateSystem
import geomath.Mbr
import geomath.PixelSize
import geomath.convertMbr
import geomath.mbrAround
import geomath.mergeMbrs
import geomath.scaleSize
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
import librarydata.LineDataProvider
import logging.Logger2
import services.AppService
import ui.collection.CollectionDbToUiConverter
import ui.collection.libraryLinePoints
import ui.collection.lineMbr
import ui.collection.waypointLocation
import ui.details.ViewportModel
import ui.findNavController
import ui.map.MapAction
import ui.map.MapAnnotationFactory
import ui.map.MapAnnotationObserver
import ui.map.MapGestureDetector
import ui.map.MapLineObserver
import ui.map.MapLines
import ui.map.MapScreen
import ui.map.MapViewConfiguration
import ui.map.MapViewController
import ui.map.MapWaypoints
import ui.map.download.MapDownloadScreen
import ui.map.pick.MapPickHandler
import ui.onlinefind.OnlineFindListener
import ui.setVisible
import ui.util.CollectionNameHelper
import ui.viewBindingDelegate

class ChinaRepositionGpxFragment : BaseFragment(R.layout.china_reposition_fragment), MapScreen, MapDownloadScreen {

    override val viewConfiguration = MapViewConfiguration.RepositionGpx

    override val mapEnabled = true

    private lateinit var collectionUuid: UUID

    private val disposables = CompositeDisposable()

    private val navArgs: ChinaRepositionGpxFragmentArgs by navArgs()

    private val views by viewBindingDelegate(ChinaRepositionFragmentBinding::bind)

    private val stateRelay: BehaviorRelay<ChinaRepositionGpxState> = BehaviorRelay.create()

    @Inject
    lateinit var lineDataProvider: LineDataProvider

    @Inject
    lateinit var waypoints: MapWaypoints

    @Inject
    lateinit var lineObserver: MapLineObserver

    @Inject
    lateinit var lines: MapLines

    @Inject
    lateinit var viewportModel: ViewportModel

    @Inject
    lateinit var utils: ChinaRepositionUtils

    @Inject
    lateinit var appService: AppService

    @Inject
    lateinit var collectionNameHelper: CollectionNameHelper

    private lateinit var mapViewController: MapViewController

    private lateinit var gestureDetector: MapGestureDetector

    @Inject
    lateinit var mapSession: MapSession

    @Inject
    lateinit var annotationController: MapAnnotationController

    @Inject
    lateinit var annotationObserver: MapAnnotationObserver

    @Inject
    lateinit var dataStore: LibraryDataStore

    @Inject
    lateinit var collectionConverter: CollectionDbToUiConverter

    @Inject
    lateinit var mapViewModel: MapViewModel

    @Inject
    lateinit var annotationFactory: MapAnnotationFactory

    companion object {
        private const val CHINA_REPOSITION_GPX_STATE_KEY = "CHINA_REPOSITION_GPX_STATE"
    }

    private fun collectionItemsMbrObservable(collectionUuid: UUID): Observable<Mbr> {
        val waypointsMbrRx = dataStore.collectionWaypoints(collectionUuid)
            .map { waypointEntities ->
                waypointEntities.mapNotNull { waypointLocation(it) }
                    .map { Mbr.of(it, it) }
            }

        val linesMbrRx = dataStore
            .collectionLines(
                listOf(collectionUuid),
                listOf(
                    LineType.ROUTE,
                    LineType.TRACK,
                    LineType.COURSE,
                )
            )
            .map { lineEntities ->
                lineEntities.mapNotNull {
                    val lineData = lineDataProvider.lineData(it.uuid)
                    val points =
                        libraryLinePoints(
                            collectionConverter.convertLine(it),
                            lineData,
                        )
                    // A one-point line would give a zero-area MBR, so the point is padded by 0.001
                    // on each side instead.
                    if (points.coordinates.size == 1) {
                        mbrAround(
                            points.coordinates.first(),
                            0.001,
                        )
                    } else {
                        lineMbr(
                            points,
                        )
                    }
                }
            }

        // Waypoints and lines are each read once and joined into one list. If the collection has
        // neither, reduce throws on the empty list, the error is logged by the handler in
        // onResume, and no zoom happens.
        return Single.zip(
            waypointsMbrRx,
            linesMbrRx,
            BiFunction { waypointMbr: List<Mbr>, lineMbr: List<Mbr> -> waypointMbr + lineMbr }
        )
            .toObservable()
            .compose(upstreamTransformer())
            .observeOn(Schedulers.computation())
            .map { itemsMbrList: List<Mbr> ->
                itemsMbrList.reduce { accumulated: Mbr, given: Mbr ->
                    mergeMbrs(accumulated, given, true).mbr
                }
            }
    }

    // Converts the MBRs into the coordinate system the map currently uses.
    private fun upstreamTransformer() =
        ObservableTransformer<List<Mbr>, List<Mbr>> { upstream ->
            Observable.combineLatest(
                upstream,
                mapViewModel.coordinateSystem().distinctUntilChanged(),
                BiFunction { mbrs: List<Mbr>, mapCoordinateSystem: GeoCoordinateSystem ->
                    mbrs.mapNotNull {
                        // MBRs that convertMbr returns null for are dropped, so they do not count
                        // toward the merged extent.
                        convertMbr(
                            it,
                            mapCoordinateSystem
                        )
                    }
                }
            )
        }

    override fun onPause() {
        super.onPause()
        // clear rather than dispose keeps the container usable, because onResume adds every
        // subscription again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Forward gesture events to the map controller.
        disposables.add(
            gestureDetector.actions()
                .subscribe(mapViewController.actions()) { logCurrentStateError(it) }
        )

        // Forward changes of the map coordinate system to the map controller.
        disposables.add(
            mapViewModel.coordinateSystem().distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mapViewController.coordinateSystemUpdates()) { logMapEventError(it) }
        )

        // setMbr reads the map's width and height, so the zoom waits for a layout with a non-zero
        // size. firstElement makes it zoom only once, even if the coordinate system changes later.
        disposables.add(
            Observable.combineLatest(
                collectionItemsMbrObservable(collectionUuid),
                views.map.layoutChanges().filter { views.map.width > 0 && views.map.height > 0 },
                BiFunction { mbr: Mbr, _: Unit -> mbr }
            )
                .firstElement()
                .subscribe(
                    { setMbr(it) },
                    { logCurrentStateError(it) }
                )
        )

        disposables.add(
            dataStore.collection(collectionUuid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { collection -> views.gpxRepositionToolbar.setTitle(collection.name) },
                    { logMapEventError(it) }
                )
        )

        disposables.add(
            views.repositionButton
                .clicks()
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The relay is filled in onViewCreated, which runs before onResume, so the
                    // null branch only logs.
                    stateRelay.value?.let {
                        stateRelay.accept(
                            it.copy(
                                coordinateSystem = when (it.coordinateSystem) {
                                    // Each tap toggles between WGS84 and GCJ02. Any other system
                                    // goes back to WGS84.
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
                    // This runs on the thread that called accept, which is the click or back
                    // handler. It runs before the hop to the computation thread.
                    setRepositionLoading(true)
                }
                .observeOn(Schedulers.computation())
                .switchMapSingle {
                    // switchMapSingle drops a repositioning still in progress when a newer system
                    // arrives. Only the latest request reaches the subscriber.
                    utils.repositionCollection(collectionUuid, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val logMessage =
                            "Coordinate system for collection $collectionUuid changed to ${stateRelay.value?.coordinateSystem}"
                        setRepositionLoading(false)
                        // The flag is set only by onBackPressed, so a plain toggle stays on this
                        // screen.
                        if (stateRelay.value?.navigateUpWhenDone == true)
                            findNavController().navigateUp()
                    },
                    { logMapEventError(it) }
                )
        )

        // The reposition button is shown only while every map session status is complete.
        disposables.add(
            mapSession.statuses().distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                .subscribe { views.repositionButton.setVisible(allComplete(it)) }
        )
    }

    private fun setMbr(mbr: Mbr) {
        views.apply {
            val newScale =
                scaleSize(PixelSize(map.width, map.height), viewportModel.sizeFactor())

            // The viewport gets the same scaled size that the zoom action uses.
            mapSession.setViewportSize(newScale)
            mapViewController.actions().accept(MapAction.ZoomTo(mbr, newScale))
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

        // The saved state is restored in onViewCreated. After recreation, the subscription in
        // onResume skips that replayed value, so it does not reposition again.
        outState.putParcelable(
            CHINA_REPOSITION_GPX_STATE_KEY,
            stateRelay.value
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UUID.fromString throws on a malformed argument.
        collectionUuid = UUID.fromString(navArgs.collectionUuid)

        // A fresh screen starts in WGS84 and does not navigate up on its own.
        stateRelay.accept(
            savedInstanceState?.getParcelable<ChinaRepositionGpxState>(CHINA_REPOSITION_GPX_STATE_KEY)
                ?: ChinaRepositionGpxState(
                    coordinateSystem = GeoCoordinateSystem.WGS84,
                    navigateUpWhenDone = false
                )
        )

        gestureDetector = MapGestureDetector(requireContext())

        views.map.setOnTouchListener { _, e ->
            gestureDetector.onTouchEvent(e)
        }

        views.map.setOnGenericMotionListener(gestureDetector)

        views.gpxRepositionToolbar.menu.findItem(R.id.save)?.setOnMenuItemClickListener {
            onSaveClicked(it)
        }

        lines.setSource(
            MapLines.Source.Collection(collectionUuid)
        )

        waypoints.setSource(
            MapWaypoints.Source.Collection(collectionUuid)
        )

        mapViewController = MapViewController(
            null,
            null,
            mapSession,
            annotationController,
            views.map,
            MapPickHandler(),
            PixelSize(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels),
            (24 * resources.displayMetrics.density).roundToInt(),
            OnlineFindListener(),
        )

        // These observers follow the view's lifecycle, not the fragment's.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(annotationFactory.create(views.map, mapSession))
            addObserver(lineObserver)
            addObserver(annotationObserver)
        }
    }

    private fun setRepositionLoading(isLoading: Boolean) {
        views.apply {
            repositionProgress.setVisible(isLoading)
            repositionButton.isEnabled = !isLoading
        }
    }

    /**
     * Save leaves in the current coordinate system. Unlike onBackPressed, it does not restore
     * WGS84 first.
     */
    private fun onSaveClicked(@Suppress("unused") item: MenuItem): Boolean {
        return findNavController().navigateUp()
    }

    // Leaving with a repositioned collection first restores WGS84, then navigates up when done.
    override fun onBackPressed() {
        val currentState = stateRelay.value?.coordinateSystem
        if (currentState == GeoCoordinateSystem.WGS84) {
            // Already in WGS84, so there is nothing to undo before leaving.
            findNavController().navigateUp()
        } else {
            stateRelay.value?.let {
                stateRelay.accept(it.copy(coordinateSystem = GeoCoordinateSystem.WGS84, navigateUpWhenDone = true))
            } ?: Logger2.warning("Unexpectedly null BehaviorRelay")
        }
    }
}

/*
 * Shows one named point of a stored line and writes its edits back to the store. Once the view
 * exists, the page observes the line through collectionLineStore. Each time the line changes, it
 * reloads the line's named points and course segments on the io scheduler and combines them with
 * the hide-coordinate preference into a PointDetailsState, which render turns into field rows,
 * toolbar item visibility and map relays. Rename, symbol and coordinate edits come back through
 * the rename dialog callback, onActivityResult and the coordinates view model, and each is written
 * with linePointUtils for lineUuid and navArgs.pointIndex; the change to the stored line then
 * drives the next render. disposables lives from onCreate to onDestroy, and viewDisposables from
 * onViewCreated to onDestroyView.
 */
package ui.details.point

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import app.display.getSymbolIcon
import app.display.symbolCode
import app.settings2.UnitPreferences
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapProjectionController
import com.garmin.sync.RoutingMode
import geolocation.GeolocationPreferences
import geomath.GeoPointConverter
import geomath.ParcelableQuantityConverter
import geomath.TileSource
import geomath.toDatum
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import librarydata.LineDataStore
import timber.log.Timber
import ui.collection.LibraryLinePoints
import ui.createNavigationHelper
import ui.details.DataFieldAdapterModel
import ui.details.DataFieldItemBuilder
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFormatters
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.applyVisibility
import ui.details.MapInsets
import ui.details.MapSize
import ui.details.applyMapHeight
import ui.details.editcoordinates.coordinatesViewModel
import ui.lineedit.CourseSegment
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineEditObserver
import ui.map.MapLineEditPointsObserver
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.util.ObjectRenameDialogFragment
import ui.viewBindingDelegate
import ui.waypoint.symbol.WaypointSymbolActivity
import java.util.UUID

/**
 * One named point of a stored line: its icon and name, coordinates and elevation, shown over a map
 * of the line with the point selected. The point can be renamed, given another symbol or moved;
 * each edit is written into the line through [LinePointUtils], and the page follows the stored line.
 */
class PointDetailsFragment : BaseFragment(R.layout.details_activity), MapViewConfigurationProvider,
    ObjectRenameDialogFragment.ObjectRenameDialogListener {

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.PointDetails
    private val views: DetailsActivityBinding by viewBindingDelegate(DetailsActivityBinding::bind)

    /**
     * These lateinit fields are assigned from outside this class. Reading one before it is set
     * throws UninitializedPropertyAccessException, and the lifecycle methods below use them from
     * onCreate on.
     */
    internal lateinit var collectionLineStore: CollectionLineStore
    internal lateinit var coordinateFormatter: CoordinateFormatter
    internal lateinit var detailsFormatters: DetailsFormatters
    internal lateinit var mapInsets: MapInsets
    internal lateinit var distanceFormatter: ElevationFormatter
    internal lateinit var elevationService: ElevationService
    internal lateinit var geolocationPreferences: GeolocationPreferences
    internal lateinit var lineDataStore: LineDataStore
    internal lateinit var linePointUtils: LinePointUtils
    internal lateinit var mapAnnotationObserver: MapAnnotationObserver
    internal lateinit var mapHostLifecycleFactory: MapHostLifecycleFactory
    internal lateinit var mapLineEditObserver: MapLineEditObserver
    internal lateinit var mapLineEditPointsObserver: MapLineEditPointsObserver
    internal lateinit var coordinateConverter: TileSource
    internal lateinit var mapProjectionController: MapProjectionController
    internal lateinit var unitPreferences: UnitPreferences

    private val navArgs: PointDetailsFragmentArgs by navArgs()
    /**
     * Parsed on first use. A malformed lineUuid argument makes UUID.fromString throw
     * IllegalArgumentException at that point.
     */
    private val lineUuid: UUID by lazy { UUID.fromString(navArgs.lineUuid) }

    /**
     * Holds the coordinate subscription made in onCreate, which outlives any one view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the subscriptions tied to the current view; cleared in onDestroyView so no render
     * reaches a destroyed view.
     */
    private val viewDisposables = CompositeDisposable()
    private val detailsToolbarHelper = DetailsMenuController()
    /**
     * Set in onViewCreated. render must not run before that.
     */
    private lateinit var fieldAdapter: DetailsFieldListAdapter

    /** The last state shown; null until the line has been read. */
    private var state: PointDetailsState? = null

    /**
     * Reads the stored line: its named points (the one at [pointIndex] is this page's point) and the
     * segments of its path.
     */
    private fun loadPointInfo(pointIndex: Int): PointInfo? {
        // Runs on the io scheduler, because pointInfos switches to it before calling this.
        val lineData = lineDataStore.getLineData(lineUuid)
        val namedPoints = LinePointModel.createNamedPoints(lineUuid, lineData, linePointUtils.defaultName)
        // An index beyond the named points gives null, which Maybe.fromCallable turns into an
        // empty Maybe, so that line change produces no render.
        val linePointModel = namedPoints.getOrNull(pointIndex) ?: return null
        val lineItem = LibraryLinePoints.GenericAndNamed.Factory.create(lineData)
        // Each segment takes the routing mode at its own index, or Calculated when there is none.
        // For example, 3 segments with 2 modes give the third one Calculated. A null lineItem
        // gives no segments.
        val courseSegments = lineItem?.courseSegments?.mapIndexed { i, positions ->
            CourseSegment(
                genericPoints = positions.map { GeoPointConverter.toParcelable(it) },
                routingMode = lineItem.routingModes.getOrNull(i) ?: RoutingMode.Calculated
            )
        } ?: emptyList()
        // The stored point is always marked as coordinate-editable here.
        return PointInfo(namedPoints, linePointModel, true, courseSegments)
    }

    /**
     * Every named point is cast to LinePointModel, and the cast throws for any other type. The
     * unit settings are read when each state is built, not observed.
     */
    private fun createState(pointInfo: PointInfo, shouldHideCoordinate: Boolean) = PointDetailsState(
        points = pointInfo.namedPoints.map { (it as LinePointModel).point },
        linePointModel = pointInfo.linePointModel,
        geoDatum = unitPreferences.datum.toGeoDatum(),
        coordinateFormat = unitPreferences.coordinateFormat,
        distanceSystem = unitPreferences.distanceSystem,
        shouldHideCoordinate = shouldHideCoordinate,
        isCoordinateEditable = pointInfo.isCoordinateEditable
    )

    /**
     * The coordinates subscription is made here rather than with the view, so a result from the
     * edit-coordinates page is written even while this page has no view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Coordinates typed on the edit-coordinates page move the point in the stored line.
        disposables.add(
            coordinatesViewModel()
                .subscribe({ coordinate ->
                    linePointUtils.updateLinePointPosition(lineUuid, navArgs.pointIndex, coordinate)
                }, { e -> Timber.e(e) })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing stops coordinate updates once the fragment is gone.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The map uses MapSize.Large, a height ratio of 0.6.
        views.applyMapHeight(resources, false, MapSize.Large)
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }
        detailsToolbarHelper.setupMenu(views.toolbar)

        // Two spans, with the default FlexboxLayoutManager, so create adds no span lookup.
        fieldAdapter = DetailsFieldListAdapter.create(views.fields, 2)

        // Observers added to viewLifecycleOwner follow the view's lifecycle and are added again
        // for each new view.
        viewLifecycleOwner.lifecycle.apply {
            addObserver(mapAnnotationObserver)
            addObserver(mapLineEditObserver)
            addObserver(mapLineEditPointsObserver)
            addObserver(mapHostLifecycleFactory.createLifecycleObserver(views.map, mapProjectionController))
        }

        // The stored line is read again whenever it changes, so an edit made here shows at once.
        val pointInfos = Flowable.fromPublisher(collectionLineStore.observeLine(lineUuid))
            .observeOn(Schedulers.io())
            .flatMapMaybe { Maybe.fromCallable { loadPointInfo(navArgs.pointIndex) } }
            .toObservable()
        // combineLatest emits only after both the line and the preference have emitted once, and
        // then again whenever either changes. Each state is paired with the PointInfo it came
        // from, and the result is moved to the main thread because render touches views.
        viewDisposables.add(
            io.reactivex.Observable.combineLatest(
                pointInfos,
                geolocationPreferences.shouldHideCoordinateObservable
            ) { pointInfo: PointInfo, hide: Boolean -> pointInfo to createState(pointInfo, hide) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (pointInfo, newState) -> render(pointInfo, newState) }, { e -> Timber.e(e) })
        )

        // Menu choices reach onMenuItem only while this view exists.
        viewDisposables.add(detailsToolbarHelper.events.subscribe { item -> onMenuItem(item) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        // Detaching the adapter releases the RecyclerView's reference to it before the view goes
        // away.
        views.fields.adapter = null
    }

    private fun render(pointInfo: PointInfo, newState: PointDetailsState) {
        // Checked before state is replaced. state is not reset in onDestroyView, so this is true
        // only for the first render of the fragment instance.
        val firstState = state == null
        state = newState
        // Without a point model the new state is kept but nothing is drawn.
        val model = newState.linePointModel ?: return
        // A null preference counts as not hidden.
        val hideCoordinate = newState.shouldHideCoordinate == true

        views.toolbar.title = model.name
        // Rename and symbol are always offered. Edit coordinates is offered only when the point is
        // editable and its coordinates are shown.
        views.toolbar.applyVisibility(
            listOf(
                DetailsItem.RENAME to true,
                DetailsItem.EDIT_SYMBOL to true,
                DetailsItem.EDIT_COORDINATES to (newState.isCoordinateEditable && !hideCoordinate)
            )
        )

        // The builder appends rows to items, and the finished list is then submitted once.
        val items = ArrayList<DataFieldAdapterModel>()
        val builder = with(detailsFormatters) {
            DataFieldItemBuilder(
                context, resources, coordinateFormatter, elevationFormatter, speedFormatter, distanceFormatter,
                bearingFormatter, dateFormatter, collectionFormatter, durationFormatter, addressListTextHelper,
                assetTrackingStringFormatter, null, newState.coordinateFormat, newState.geoDatum?.toDatum(),
                newState.distanceSystem, true, items
            )
        }
        // The point's own symbol icon comes first, otherwise the icon for its position on the
        // line.
        builder.addIconName(model.symbol?.getSymbolIcon() ?: getIconRes(model.positionInLine), model.name)
        // With coordinates hidden, only the icon-and-name row is shown.
        if (!hideCoordinate) {
            builder.addSeparator()
            builder.addCoordinateDisplay(model.point.toGeoPoint2d())
            builder.addSeparator()
            builder.addElevation(model.elevation?.let { ParcelableQuantityConverter.toQuantity(it) })
        }
        // submitList diffs against the previous list by FieldId.
        fieldAdapter.submitList(items)

        // The line's path and its points, this one selected
        mapLineEditObserver.editPointsRelay.accept(io.reactivex.Observable.just(pointInfo.courseSegments.filterIsInstance<CourseSegment>()))
        // Passes this point's index with all the line's points, so the map can mark the selected
        // one.
        mapLineEditPointsObserver.pointsRelay.accept(Pair(model.linePointIndex, newState.points.orEmpty().map { it.toGeoPoint2d() }))
        if (firstState) {
            // The camera is placed on the point only on the first render, so later edits do not
            // move a map the user has panned.
            mapProjectionController.setProjection(coordinateConverter.getTile(model.point.toGeoPoint2d(), 12))
        }
    }

    private fun onMenuItem(item: DetailsItem) {
        // With no state or point model yet, menu choices are ignored.
        val model = state?.linePointModel ?: return
        when (item) {
            // The dialog reports to this fragment, and the new name arrives in onObjectRenamed.
            DetailsItem.RENAME -> ObjectRenameDialogFragment.newInstance(model.name, linePointUtils.defaultName).apply {
                setTargetFragment(this@PointDetailsFragment, REQUEST_RENAME)
                show(this@PointDetailsFragment.parentFragmentManager, OBJECT_RENAME_DIALOG_FRAGMENT_TAG)
            }
            DetailsItem.EDIT_SYMBOL ->
                startActivityForResult(WaypointSymbolActivity.createIntent(requireActivity()), REQUEST_SYMBOL)
            // The coordinates chosen there come back through the coordinatesViewModel subscription
            // made in onCreate.
            DetailsItem.EDIT_COORDINATES -> createNavigationHelper().navigateToDirections(
                PointDetailsDirections.actionPointDetailsToEditCoordinates(model.point)
            )
            else -> { }
        }
    }

    override fun onObjectRenamed(newName: String) {
        // Only the store is written here. The page updates when observeLine emits the changed
        // line.
        linePointUtils.updateLinePointName(lineUuid, navArgs.pointIndex, newName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_SYMBOL is used, and a null symbol from the intent
        // is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SYMBOL) {
            WaypointSymbolActivity.getSymbolFromIntent(data)?.let { symbol ->
                linePointUtils.updateLinePointIcon(lineUuid, navArgs.pointIndex, symbolCode(symbol))
            }
        }
    }

    companion object {
        /**
         * REQUEST_RENAME is given to the rename dialog as its target request code; onObjectRenamed
         * does not check it.
         */
        private const val REQUEST_SYMBOL = 0
        private const val REQUEST_RENAME = 1
        private const val OBJECT_RENAME_DIALOG_FRAGMENT_TAG = "OBJECT_RENAME_DIALOG_FRAGMENT_TAG"
    }
}

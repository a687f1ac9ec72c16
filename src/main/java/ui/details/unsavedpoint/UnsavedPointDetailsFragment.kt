/*
 * Shows one point of a course that is still being edited, and sends every change to that point to
 * the activity-scoped LineEditSharedViewModel. The points and the selected index come from the
 * navigation arguments. linePoints is a local copy that editPoint replaces after each EditPoint it
 * submits, and render rebuilds the field rows, toolbar visibility and map relays from that copy
 * and the hide-coordinate preference. Rename, symbol and coordinate changes arrive through the
 * rename dialog callback, onActivityResult and the coordinates view model, and all of them pass
 * through editPoint. Only the course segments drawn on the map are read back from the view model.
 */
package ui.details.unsavedpoint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import app.display.getSymbolIcon
import app.settings2.UnitPreferences
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DetailsActivityBinding
import com.garmin.mapengine.MapProjectionController
import com.garmin.sync.RoutingMode
import geolocation.GeolocationPreferences
import geomath.ParcelableQuantityConverter
import geomath.TileSource
import geomath.toDatum
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import geomath.toParcelable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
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
import ui.details.point.LinePosition
import ui.details.point.getIconRes
import ui.lineedit.EditPoint
import ui.lineedit.LineEditPoint
import ui.lineedit.LineEditSharedViewModel
import ui.lineedit.LineEditSharedViewModelFactory
import ui.map.MapAnnotationObserver
import ui.map.MapHostLifecycleFactory
import ui.map.MapLineEditObserver
import ui.map.MapLineEditPointsObserver
import ui.map.MapViewConfiguration
import ui.map.MapViewConfigurationProvider
import ui.util.ObjectRenameDialogFragment
import ui.viewBindingDelegate
import ui.waypoint.symbol.WaypointSymbolActivity

/**
 * One point of a course still being edited: its icon and name, coordinates and elevation over a map
 * of the edited course with the point selected. Its edits (name, symbol, coordinates) go to the
 * course editor's shared view model as an [EditPoint], so they are saved with the course.
 */
class UnsavedPointDetailsFragment : BaseFragment(R.layout.details_activity), MapViewConfigurationProvider,
    ObjectRenameDialogFragment.ObjectRenameDialogListener {

    override val mapViewConfiguration: MapViewConfiguration = MapViewConfiguration.PointDetails
    private val views: DetailsActivityBinding by viewBindingDelegate(DetailsActivityBinding::bind)

    internal lateinit var coordinateFormatter: CoordinateFormatter
    internal lateinit var detailsFormatters: DetailsFormatters
    internal lateinit var mapInsets: MapInsets
    internal lateinit var distanceFormatter: ElevationFormatter
    internal lateinit var geolocationPreferences: GeolocationPreferences
    internal lateinit var mapAnnotationObserver: MapAnnotationObserver
    internal lateinit var mapHostLifecycleFactory: MapHostLifecycleFactory
    internal lateinit var mapLineEditObserver: MapLineEditObserver
    internal lateinit var mapLineEditPointsObserver: MapLineEditPointsObserver
    internal lateinit var coordinateConverter: TileSource
    internal lateinit var mapProjectionController: MapProjectionController
    internal lateinit var unitPreferences: UnitPreferences
    internal lateinit var lineEditHelper: LineEditSharedViewModelFactory

    private val navArgs: UnsavedPointDetailsFragmentArgs by navArgs()
    /**
     * The selected index must lie within linePoints; every lookup below indexes with it.
     */
    private val selected: Int get() = navArgs.parcelableLineEditPointsWithSelected.selected

    /** The course editor's view model; this page only adds one operation to it per edit. */
    private val lineEditViewModel: LineEditSharedViewModel by activityViewModels {
        // The factory is used only when the activity does not yet hold this view model, and it is
        // given the selected point's uuid.
        lineEditHelper.createViewModelFactory(false, navArgs.parcelableLineEditPointsWithSelected.linePoints[selected].uuid.uuid, false)
    }

    /**
     * Holds the coordinate subscription from onCreate until onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the subscriptions tied to the current view, cleared in onDestroyView.
     */
    private val viewDisposables = CompositeDisposable()
    private val detailsToolbarHelper = DetailsMenuController()
    private lateinit var fieldAdapter: DetailsFieldListAdapter

    /** The points as edited here; the selected one changes with each edit. */
    private lateinit var linePoints: List<LineEditPoint>
    /**
     * Set by the preference observable and read only through createState.
     */
    private var shouldHideCoordinate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset from the navigation arguments on every onCreate. It has to be set before the
        // coordinate subscription below can call editPoint.
        linePoints = navArgs.parcelableLineEditPointsWithSelected.linePoints

        // Coordinates typed on the edit-coordinates page move the point.
        disposables.add(
            coordinatesViewModel().subscribe({ coordinate ->
                editPoint { it.copy(point = coordinate.toParcelable()) }
            }, { e -> Timber.e(e) })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing stops coordinate edits once the fragment is gone.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.applyMapHeight(resources, false, MapSize.Large)
        views.toolbar.setNavigationOnClickListener { createNavigationHelper().popBackStack() }
        detailsToolbarHelper.setupMenu(views.toolbar)
        fieldAdapter = DetailsFieldListAdapter.create(views.fields, 2)

        viewLifecycleOwner.lifecycle.apply {
            addObserver(mapAnnotationObserver)
            addObserver(mapLineEditObserver)
            addObserver(mapLineEditPointsObserver)
            addObserver(mapHostLifecycleFactory.createLifecycleObserver(views.map, mapProjectionController))
        }
        // The camera is placed on the selected point once per view, using the current copy, so an
        // edited position is used when the view is rebuilt.
        mapProjectionController.setProjection(coordinateConverter.getTile(linePoints[selected].point.toGeoPoint2d(), 12))

        // Each preference value is stored and the page drawn again on the main thread.
        viewDisposables.add(
            geolocationPreferences.shouldHideCoordinateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hide ->
                    shouldHideCoordinate = hide
                    render()
                }, { e -> Timber.e(e) })
        )
        viewDisposables.add(detailsToolbarHelper.events.subscribe { item -> onMenuItem(item) })
        // Draws at once with the stored preference, so rows show even before the observable emits;
        // the page may then be drawn twice.
        render()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        // Detaching the adapter releases the RecyclerView's reference to it.
        views.fields.adapter = null
    }

    /**
     * The state is built from the current local copy on each render, so it always shows the latest
     * edit.
     */
    private fun createState() = UnsavedPointDetailsState(
        lineEditPoint = linePoints[selected],
        geoDatum = unitPreferences.datum.toGeoDatum(),
        coordinateFormat = unitPreferences.coordinateFormat,
        distanceSystem = unitPreferences.distanceSystem,
        shouldHideCoordinate = shouldHideCoordinate
    )

    private fun render() {
        val state = createState()
        val point = state.lineEditPoint
        val hideCoordinate = state.shouldHideCoordinate == true
        // A point without its own name shows its automatic name.
        val name = point.name ?: point.autoName

        views.toolbar.title = name
        // Edit coordinates is offered unless coordinates are hidden.
        views.toolbar.applyVisibility(
            listOf(DetailsItem.RENAME to true, DetailsItem.EDIT_SYMBOL to true, DetailsItem.EDIT_COORDINATES to !hideCoordinate)
        )

        val items = ArrayList<DataFieldAdapterModel>()
        val builder = with(detailsFormatters) {
            DataFieldItemBuilder(
                context, resources, coordinateFormatter, elevationFormatter, speedFormatter, distanceFormatter,
                bearingFormatter, dateFormatter, collectionFormatter, durationFormatter, addressListTextHelper,
                assetTrackingStringFormatter, null, state.coordinateFormat, state.geoDatum?.toDatum(),
                state.distanceSystem, true, items
            )
        }
        // Without a symbol, the icon follows the point's place in the course. For example, with 3
        // points, index 0 is START, index 2 is END and index 1 is MIDDLE.
        builder.addIconName(point.symbol?.getSymbolIcon() ?: getIconRes(LinePosition.fromIndex(selected, linePoints.size)), name)
        if (!hideCoordinate) {
            builder.addSeparator()
            builder.addCoordinateDisplay(point.point.toGeoPoint2d())
            builder.addSeparator()
            builder.addElevation(point.elevation?.let { ParcelableQuantityConverter.toQuantity(it) })
        }
        // submitList diffs against the previous list by FieldId.
        fieldAdapter.submitList(items)

        // The edited course's path and its points, this one selected
        lineEditViewModel.currentOperationState()?.courseSegments?.let { mapLineEditObserver.editPointsRelay.accept(Observable.just(it)) }
        // Passes the selected index with all the points so the map can mark this one.
        mapLineEditPointsObserver.pointsRelay.accept(Pair(selected, linePoints.map { it.point.toGeoPoint2d() }))
    }

    /** Hands the edited point to the course editor and shows it. */
    private fun editPoint(edit: (LineEditPoint) -> LineEditPoint) {
        // The point before the edit, sent with the edited one so the operation holds both.
        val previous = linePoints[selected]
        val edited = edit(previous)
        // The segment at the point's index supplies the routing mode. When there is no operation
        // state or no segment at that index, Calculated is used.
        val routingMode = lineEditViewModel.currentOperationState()?.courseSegments?.getOrNull(selected)?.routingMode
            ?: RoutingMode.Calculated
        // The view model receives the change before the local copy is replaced.
        lineEditViewModel.submitOperation(EditPoint(selected, previous, edited, routingMode))
        // Rebuilds the list with only the selected entry replaced. For example, with selected 1,
        // points [A, B, C] become [A, B', C], and the size stays the same.
        linePoints = linePoints.take(selected) + edited + linePoints.drop(selected + 1)
        // Edits can arrive while there is no view, as with a coordinate result or a symbol result.
        // render needs the view and fieldAdapter, so it runs only when a view exists.
        if (view != null) render()
    }

    private fun onMenuItem(item: DetailsItem) {
        val point = linePoints[selected]
        when (item) {
            // The dialog opens with the current name, with autoName as its default, and the result
            // arrives in onObjectRenamed.
            DetailsItem.RENAME -> ObjectRenameDialogFragment.newInstance(point.name, point.autoName ?: "").apply {
                setTargetFragment(this@UnsavedPointDetailsFragment, REQUEST_RENAME)
                show(this@UnsavedPointDetailsFragment.parentFragmentManager, OBJECT_RENAME_DIALOG_FRAGMENT_TAG)
            }
            DetailsItem.EDIT_SYMBOL ->
                startActivityForResult(WaypointSymbolActivity.createIntent(requireActivity()), REQUEST_SYMBOL)
            // The coordinates chosen there come back through the coordinatesViewModel subscription
            // made in onCreate.
            DetailsItem.EDIT_COORDINATES -> createNavigationHelper().navigateToDirections(
                UnsavedPointDetailsFragmentDirections.toEditCoordinates(point.point)
            )
            else -> { }
        }
    }

    override fun onObjectRenamed(newName: String) {
        // A rename is submitted like any other edit.
        editPoint { it.copy(name = newName) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SYMBOL) {
            // Only a successful result for REQUEST_SYMBOL is used, and a null symbol from the
            // intent is ignored.
            WaypointSymbolActivity.getSymbolFromIntent(data)?.let { symbol -> editPoint { it.copy(symbol = symbol) } }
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

/*
 * Shows the points of one library line as a list, building each row from line data, unit settings
 * and a hide-coordinates preference. These three sources each feed a BehaviorRelay of
 * PointsListState: every subscriber copies the latest state and replaces only its own fields. A
 * fourth subscription renders rows once every required field is non-null. Subscriptions live from
 * onResume to onPause. The state is saved to the Bundle and restored in onCreate, so the relay
 * already holds a value when onResume subscribes.
 */
package ui.details.pointslist

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.PointsListActivityBinding
import com.garmin.explore.assets.Symbol
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.fit.CoursePoint
import com.jakewharton.rxrelay2.BehaviorRelay
import app.coordinates.CoordinateFormatter
import geolocation.GeolocationPreferences
import geomath.GeoPointConverter
import geomath.toGeoDatum
import geomath.toGeoPoint2d
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import librarydata.LineDataStore
import dk.Logger
import app.settings2.UnitPreferences
import app.display.getSymbolIcon
import ui.collection.LibraryLinePoints
import ui.createNavigationHelper
import ui.details.point.LinePointUtils
import ui.details.point.LinePosition
import ui.details.point.formatPointCoordinates
import ui.details.point.getIconRes
import ui.viewBindingDelegate
import java.util.UUID

class PointsListFragment : BaseFragment(R.layout.points_list_activity) {
    val args: PointsListFragmentArgs by navArgs()
    /**
     * Parsed from the navigation argument in onCreate, before onResume and the click handler read
     * it; a malformed string makes UUID.fromString throw.
     */
    private lateinit var uuid: UUID

    val views by viewBindingDelegate(PointsListActivityBinding::bind)

    /**
     * These lateinit dependencies are not assigned here and must be set before onViewCreated and
     * onResume, or the first access throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PointsListAdapter
    lateinit var libraryDataStore: CollectionLineStore
    lateinit var libraryData: LineDataStore
    lateinit var formatter: CoordinateFormatter
    lateinit var unitSettings: UnitPreferences
    lateinit var geolocationPreferences: GeolocationPreferences
    lateinit var linePointUtils: LinePointUtils
    /**
     * clear() in onPause disposes the subscriptions but keeps the container usable, so onResume
     * can add new ones.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replays its latest value to each new subscriber, so the render subscription added in
     * onResume immediately sees the restored or seeded state.
     */
    private val stateRelay: BehaviorRelay<PointsListState> = BehaviorRelay.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        uuid = UUID.fromString(args.uuid)

        // Either restores the saved state or seeds an all-null one; the seed is never rendered
        // because the filter below rejects it.
        savedInstanceState?.getParcelable<PointsListState>(STATE)?.let {
            stateRelay.accept(it)
        } ?: stateRelay.accept(PointsListState(null, null, null, null, null, null, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field outlives the view, so the RecyclerView's reference to it is dropped
        // here.
        views.recyclerView.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Stops all updates while paused; onResume resubscribes and the relay re-emits its last
        // state.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        disposables.add(
            Flowable.fromPublisher(libraryDataStore
                .observeLine(uuid))
                .toObservable()
                .map {
                    // subscribeOn asks for the io scheduler for this subscription, and observeOn
                    // hands results to the main thread before the relay is touched.
                    libraryData
                        .getLineData(it.uuid)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // If Named.create returns null, every list becomes empty rather than null, so
                    // the filter still passes and an empty list is shown.
                    val namedPoints = LibraryLinePoints.Named.create(it)

                    val stringNames = namedPoints?.namedPointStrings ?: emptyList()
                    val iconIds = namedPoints?.namedPointIcons ?: emptyList()
                    val geoPointList = namedPoints?.namedPositions ?: emptyList()
                    val fitTypes = namedPoints?.namedPointsFitTypes ?: emptyList()

                    // copy keeps the datum, format and hide flag set by the other subscriptions
                    // and replaces only the line-derived fields.
                    stateRelay.value?.let {
                        val state = it.copy(
                            names = stringNames,
                            icons = iconIds,
                            points = geoPointList.map { point -> GeoPointConverter.toParcelable(point) },
                            fitTypes = fitTypes
                        )

                        stateRelay.accept(state)
                    } ?: Logger.log("Unexpectedly null BehaviorRelay")
                }
        )

        disposables.add(
            unitSettings
                .unitSettingsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the datum and coordinate format change here; the point data already in
                    // the state is kept.
                    stateRelay.value?.let { state ->
                        val newState = state.copy(
                            geoDatum = it.datum.toGeoDatum(),
                            coordinateFormat = it.coordinateFormat
                        )

                        stateRelay.accept(newState)
                    } ?: Logger.log("Unexpectedly null BehaviorRelay")
                }
        )

        disposables.add(
            geolocationPreferences
                .shouldHideCoordinateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { shouldHideCoordinateValue ->
                    stateRelay.value?.let { state ->
                        stateRelay.accept(
                            state.copy(
                                shouldHideCoordinate = shouldHideCoordinateValue
                            )
                        )
                    }
                }
        )

        disposables.add(
            stateRelay
                .distinctUntilChanged()
                // Only render once every part of the state needed for the list is known
                .filter {
                    // fitTypes is deliberately not required. distinctUntilChanged uses data-class
                    // equality, so an identical state emitted again does not rebuild the list.
                    it.coordinateFormat != null && it.geoDatum != null &&
                            it.points != null && it.names != null &&
                            it.icons != null && it.shouldHideCoordinate != null
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each point becomes one row keyed by its index. The icon comes from the icons
                    // list when that index exists and Symbol maps it to an icon; otherwise it
                    // falls back to a position-based icon.
                    val pointsList = it.points!!.mapIndexed { index, pair ->
                        val iconResForSymbol =
                            it.icons?.getOrNull(index)
                                ?.let { value -> Symbol.fromCode(value) }
                                ?.getSymbolIcon()
                        // Derived from the index and the total point count.
                        val position = LinePosition.fromIndex(index, it.points!!.size)

                        PointsListItemModel(
                            index,
                            iconResForSymbol ?: getIconRes(position),
                            it.names?.getOrNull(index) ?: linePointUtils.defaultName,
                            formatPointCoordinates(
                                formatter,
                                pair.toGeoPoint2d(),
                                it.coordinateFormat!!,
                                it.geoDatum!!
                            ),
                            it.shouldHideCoordinate!!,
                            it.fitTypes
                                ?.getOrNull(index)
                                ?.let { fitType -> CoursePoint.getByValue(fitType.toShort()) }
                                ?: CoursePoint.INVALID
                        )
                    }

                    // A new list is submitted on every accepted state change.
                    adapter.submitList(pointsList.toList())
                }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The state may still be partial; nulls are encoded by PointsListState's own presence
        // flags.
        outState.putParcelable(STATE, stateRelay.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.recyclerView.adapter = adapter
        views.recyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        // The item's index equals its position in the points list, so point details receives the
        // same index together with the line's UUID.
        adapter.onClickPoint = { item ->
            createNavigationHelper().navigateToDirections(
                PointsListFragmentDirections.actionPointsListToPointDetails(
                    uuid.toString(),
                    item.index
                )
            )
        }
        views.toolbar.setNavigationOnClickListener(::navigateUp)
    }

    private fun navigateUp(view: View) {
        createNavigationHelper().popBackStack()
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val STATE = "POINTS_LIST_STATE"
    }
}

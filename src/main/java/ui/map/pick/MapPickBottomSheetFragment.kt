/*
 * Shows the outcome of a map pick as a list in a bottom sheet and routes item taps to the parent
 * fragment. While the fragment is resumed, it combines pick events from MapPickStore with unit
 * settings, builds list items from a PickResult and submits them to the adapter on the main
 * thread. Subscriptions are made in onResume and cleared in onPause, so updates and clicks are
 * handled only between those calls.
 */
package ui.map.pick

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapPickSheetBinding
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import devices.ExploreDeviceFeaturesDataSource
import geolocation.GeolocationPreferences
import geomath.GeoPoint2d
import geomath.TileSource
import javax.inject.Inject
import app.settings2.UnitPreferences
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import ui.map.NavigationOptionListener
import ui.viewBindingDelegate

class MapPickBottomSheetFragment : BaseFragment(R.layout.map_pick_sheet) {
    private val views by viewBindingDelegate(MapPickSheetBinding::bind)

    @Inject
    lateinit var store: MapPickStore

    @Inject
    lateinit var coordinateConverter: TileSource

    @Inject
    lateinit var listFactory: PickListItemBuilder

    @Inject
    lateinit var geolocationPreferences: GeolocationPreferences

    @Inject
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource

    @Inject
    lateinit var unitSettingsRepository: UnitPreferences

    @Inject
    lateinit var navigator: NavigationDelegate

    @Inject
    lateinit var adapter: MapPickAdapter

    private val disposables = CompositeDisposable()
    private var lastCoordinate: GeoPoint2d? = null

    /**
     * This is an unchecked cast, so the parent fragment must implement CollectionItemCallbacks or
     * a ClassCastException is thrown when an item is tapped.
     */
    private val mapPickParent: CollectionItemCallbacks get() = parentFragment as CollectionItemCallbacks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.list.adapter = adapter
        views.list.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is injected and outlives the view, so it is detached here and not kept by a
        // RecyclerView that is being destroyed.
        views.list.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // clear, not dispose, is used so that the same CompositeDisposable accepts new
        // subscriptions on the next onResume.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Pick results are subscribed to only when the parent supplies a non-null coordinator;
        // click handling below is set up either way.
        if ((parentFragment as? MapPickCoordinatorProvider)?.mapPickCoordinator != null) {
            disposables.add(
                Observable.combineLatest(store.states, unitSettingsRepository.unitSettingsObservable) { state, unitSettings -> state to unitSettings }
                    .map { (mapPickEvent, unitSettings) ->
                        val mapPickResult = (mapPickEvent as? MapPickEvent.PickResult)?.pickInfo
                        // Any event other than PickResult, such as Empty, yields a null pickInfo
                        // and an empty list, which clears the sheet.
                        val items = mapPickResult?.let { with(listFactory) { it.buildItems(unitSettings) } } ?: emptyList()
                        // Because this is a data class, distinctUntilChanged compares by value and
                        // drops repeated identical results.
                        MapPickFragmentState(
                            coordinate = mapPickResult?.coordinate,
                            list = items
                        )
                    }
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { (coordinate, list) ->
                            showPickResult(coordinate, list)
                        },
                        { Timber.e(it) }
                    )
            )
        }

        disposables.add(
            adapter.clickEvents
                .subscribe(
                    {
                        handleEvent(it)
                    },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Most item types go to onPickResult. UserData opens its collection item. NavigationPoint and
     * ReferencePoint reach the parent only if it implements NavigationOptionListener, and are
     * otherwise ignored. A ReferencePoint's elevation is passed in meters as a Double, or null
     * when absent.
     */
    fun handleEvent(event: MapPickItem) {
        when (event) {
            is MapPickItem.NewWaypoint,
            is MapPickItem.Feature,
            is MapPickItem.CurrentActivity,
            is MapPickItem.Navigation,
            is MapPickItem.InReachTrackPoint,
            is MapPickItem.InReachMessage,
            is MapPickItem.Asset -> mapPickParent.onPickResult(event)
            is MapPickItem.UserData -> mapPickParent.onCollectionItemSelected(event.collectionItemModel)
            is MapPickItem.NavigationPoint -> (parentFragment as? NavigationOptionListener)?.onNavigationOptionSelected(event.coordinate, null)
            is MapPickItem.ReferencePoint -> (parentFragment as? NavigationOptionListener)?.onNavigationValueSet(event.coordinate, event.elevation?.let { it.meters * 1.0 })
            else -> { }
        }
    }

    private fun showPickResult(coordinate: GeoPoint2d?, result: List<MapPickItem>) {
        adapter.submitList(result)
        // Scrolls back to the top so that each new result starts at its first item.
        views.list.smoothScrollToPosition(0)

        lastCoordinate = coordinate
    }

    companion object {
        fun newInstance() = MapPickBottomSheetFragment()
    }
}

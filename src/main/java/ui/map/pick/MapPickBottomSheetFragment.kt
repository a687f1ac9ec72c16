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
import sf.t_2
import ui.map.NavigationOptionListener
import ui.viewBindingDelegate

/**
 * Bottom sheet listing pick results. Its parent fragment must implement MapPickParent, because
 * item clicks cast parentFragment without a check.
 */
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

    private val disposables = wf.a_2()
    private var lastCoordinate: GeoPoint2d? = null

    /**
     * This cast is unchecked and runs on each click, not at attach. A parent that is not a
     * MapPickParent throws ClassCastException there.
     */
    private val mapPickParent: MapPickParent get() = parentFragment as MapPickParent

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.list.adapter = adapter
        views.list.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field outlives the view, so it is detached here to keep it from holding the
        // old RecyclerView.
        views.list.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // onResume adds new subscriptions to disposables on every resume, so this pause-time call
        // on disposables is what keeps them paired.
        disposables.g()
    }

    override fun onResume() {
        super.onResume()

        // States are only observed when the parent supplies a non-null mapPickCoordinator.
        // Otherwise the list keeps whatever the adapter already holds.
        if ((parentFragment as? MapPickCoordinatorProvider)?.mapPickCoordinator != null) {
            disposables.e(
                t_2.s(store.states, unitSettingsRepository.unitSettingsObservable) { state, unitSettings -> state to unitSettings }
                    .v0 { (mapPickEvent, unitSettings) ->
                        val mapPickResult = (mapPickEvent as? MapPickEvent.PickResult)?.pickInfo
                        // Any event other than PickResult gives an empty list and a null
                        // coordinate, which clears the sheet.
                        val items = mapPickResult?.let { listFactory.buildItems(it, unitSettings) } ?: emptyList()
                        MapPickFragmentState(
                            coordinate = mapPickResult?.coordinate,
                            list = items
                        )
                    }
                    .H()
                    .E0(vf.a_2.c())
                    .g1(
                        { (coordinate, list) ->
                            showPickResult(coordinate, list)
                        },
                        { dk.a_2.d(it) }
                    )
            )
        }

        // Clicks are observed even without a coordinator, so rows already shown stay clickable.
        disposables.e(
            adapter.getClickEvents()
                .g1(
                    {
                        handleEvent(it)
                    },
                    { dk.a_2.d(it) }
                )
        )
    }

    fun handleEvent(event: MapPickItem) {
        // Navigation and reference points reach only a NavigationOptionListener parent and are
        // dropped otherwise. Reference points also pass their elevation as Double, or null.
        // Unlisted kinds are ignored.
        when (event) {
            is MapPickItem.NewWaypointItem,
            is MapPickItem.FeatureItem,
            is MapPickItem.CurrentActivityItem,
            is MapPickItem.NavigationItem2,
            is MapPickItem.InReachTrackPointItem,
            is MapPickItem.InReachMessageItem,
            is MapPickItem.AssetItem -> mapPickParent.onPickResult(event)
            is MapPickItem.UserDataItem -> mapPickParent.onCollectionItemSelected(event.collectionItem)
            is MapPickItem.NavigationPointItem -> (parentFragment as? NavigationOptionListener)?.onNavigationValueSet(event.coordinate)
            is MapPickItem.ReferencePointItem -> (parentFragment as? NavigationOptionListener)?.onNavigationValueSet(event.coordinate, event.elevation?.let { it.toDouble() * 1.0 })
            else -> { }
        }
    }

    private fun showPickResult(coordinate: GeoPoint2d?, result: List<MapPickItem>) {
        adapter.submitList(result)
        // Scrolls to the top so a new pick's first row is visible.
        views.list.smoothScrollToPosition(0)

        // Null when the last event was not a pick result.
        lastCoordinate = coordinate
    }

    companion object {
        fun newInstance() = MapPickBottomSheetFragment()
    }
}

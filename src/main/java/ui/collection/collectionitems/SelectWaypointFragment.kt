/*
 * Lists every stored waypoint, sorted by the Waypoints category's saved sort, and hands the tapped
 * one back to the screen that opened it. The sort is read once when the view is created, and the
 * list follows each emission of the store's waypoint stream; the subscription ends with the view.
 */
package ui.collection.collectionitems

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.MapDataSource
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import location.ExploreLocationManager
import ui.collection.CollectionSortSettings
import ui.createNavigationHelper

/**
 * The stored waypoints to choose one from (the forecast request's location, the map download's area). The one tapped
 * goes back to the screen that opened this one under [KEY_SELECTED_WAYPOINT], as the select-from-map screen hands back
 * its point.
 */
class SelectWaypointFragment : BaseFragment(R.layout.select_waypoint_fragment) {

    lateinit var itemsAdapter: CollectionItemsListAdapter
    lateinit var dataStore: CollectionLineStore
    lateinit var adapter: CollectionItemModelFactory
    lateinit var sortSettings: CollectionSortSettings
    lateinit var locationManager: ExploreLocationManager
    lateinit var mapController: MapDataSource

    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = ViewHolderBinder(view)
        // A tap returns at once with the item; this screen has no selection mode.
        itemsAdapter.onClickItem = ::onWaypointSelected
        views.include.collectionItems.layoutManager = LinearLayoutManager(requireContext())
        views.include.collectionItems.adapter = itemsAdapter
        // The adapter waits for the primary coordinate system; the coroutine is cancelled with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch { itemsAdapter.coordinateSystem = mapController.awaitPrimary() }
        // Read once, so a sort changed elsewhere shows only the next time this view is created.
        val sort = sortSettings.getSort(Category.WAYPOINTS)
        disposables.add(
            dataStore.observeAllWaypoints()
                .map { waypoints -> sorted(waypoints.map { adapter.createModel(it) }, sort) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { itemsAdapter.submitList(it, animate = false) }
        )
    }

    override fun onDestroyView() {
        // clear keeps the composite usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /** Sorted as the library page sorts its items. */
    private fun sorted(models: List<CollectionItemModel>, sort: Sort): List<CollectionItemModel> = when (sort) {
        Sort.DATE -> models.sortedWith(compareByDateDesc())
        Sort.NAME -> models.sortedWith(compareByName)
        Sort.DISTANCE -> locationManager.getBestLastKnownLocation()
            ?.let { models.sortedWith(compareByDistanceFrom(GeoPoint2d(it.latitude, it.longitude, GeoCoordinateSystem.WGS84))) } ?: models
    }

    private fun onWaypointSelected(model: CollectionItemModel) {
        // The model goes back as a Parcelable under KEY_SELECTED_WAYPOINT, so the caller reads it
        // with that key.
        createNavigationHelper().setResultAndPop(Bundle().apply { putParcelable(KEY_SELECTED_WAYPOINT, model) })
    }

    companion object {
        const val KEY_SELECTED_WAYPOINT = "KEY_SELECTED_WAYPOINT"
    }
}

/*
 * Builds and shows the map-settings list of visibility toggles for unorganized data and for each
 * collection, and writes the user's toggles back. On resume, the unorganized-data flag stream is
 * combined with the synced collection visibilities. Each combined pair is turned into rows by
 * formatted on the io scheduler and submitted to the adapter on the main thread. Adapter events
 * are turned into writes scheduled on io. Every subscription is cleared on pause, and the adapter
 * must already exist from onViewCreated before onResume subscribes to it.
 */
package ui.map.mapsettings.collectionfilters

import android.os.Bundle
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapSettingsFragmentBinding
import app.coordinates.CollectionNameFormatter
import javax.inject.Inject
import logging.Logger2
import app.library.entity.MapCollectionVisibility
import app.library.entity.SyncControl
import ui.collection.CollectionOrAllName
import ui.map.mapsettings.MapSettingsAdapter
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsEvent
import ui.map.mapsettings.MapSettingsListBuilder
import ui.map.mapsettings.MapSettingsView
import ui.viewBindingDelegate
import util.NaturalOrderComparator

class CollectionFiltersFragment : BaseFragment(R.layout.map_settings_fragment) {

    private val views: MapSettingsFragmentBinding by viewBindingDelegate(MapSettingsFragmentBinding::bind)

    @Inject lateinit var visibilityController: SyncControl

    @Inject lateinit var collectionRepository: CollectionFilterRepository

    @Inject lateinit var nameFormatter: CollectionNameFormatter

    /**
     * Emptied with clear rather than dispose, so the same container accepts new subscriptions on
     * the next resume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Assigned in onViewCreated; onResume reads it, so resuming before the view exists would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsAdapter: MapSettingsAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the list lets go of the adapter; the field keeps it until the next onViewCreated
        // replaces it.
        views.settingsList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // listen for changing collections
        val drawerItems = Observable
            .combineLatest(collectionRepository.enabledObservable, visibilityController.observeSync().toObservable(), BiFunction { unorganizedDataVisible: Boolean, collectionVisibilities: List<MapCollectionVisibility> ->
                formatted(unorganizedDataVisible, collectionVisibilities)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // combineLatest emits nothing until both sources have emitted once, then rebuilds the
        // whole list on any later change. An error is only logged and ends this stream until the
        // next resume.
        disposables.add(drawerItems.subscribe(
            { settingsAdapter.submitList(it) },
            { Logger2.d(it) }
        ))

        // listen for user events
        disposables.add(settingsAdapter.uiEvents
            .subscribe { event ->
                when (event) {
                    is MapSettingsEvent.CollectionToggled -> Schedulers.io().scheduleDirect { visibilityController.setSynced(event.uuid, !event.isVisible) }
                    is MapSettingsEvent.UnorganizedDataToggled -> Schedulers.io().scheduleDirect { collectionRepository.enabledConsumer.accept(!event.isVisible) }
                    is MapSettingsEvent.ViewAllButtonToggled -> Schedulers.io().scheduleDirect {
                        // allVisible is the state shown when tapped, so tapping while everything
                        // is visible turns the unorganized data off, and otherwise on.
                        if (event.allVisible) {
                            collectionRepository.enabledConsumer.accept(false)
                            collectionRepository.disableUnorganized()
                        } else {
                            // Neither branch calls setSynced, so the all-visible toggle never
                            // changes individual collection visibility.
                            collectionRepository.enabledConsumer.accept(true)
                            collectionRepository.enableUnorganized()
                        }
                    }
                    else -> Unit
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.mapSettingsToolbar.setTitle(R.string.navigation_title_collections)
        views.mapSettingsToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        views.mapSettingsToolbar.setNavigationOnClickListener(this::onNavigationClick)

        val context = requireContext()
        settingsAdapter = MapSettingsAdapter(context)
        views.settingsList.adapter = settingsAdapter
    }

    /**
     * The cast throws if the parent fragment is missing or is not a MapSettingsView, and the
     * returned value is ignored.
     */
    private fun onNavigationClick(view: View) {
        (parentFragment as MapSettingsView).isDownloadEnabled()
    }

    /**
     * Rows come out as space, view-all, unorganized toggle, info text, then a header and the
     * collections only when any exist, then a closing space.
     */
    fun formatted(unorganizedDataVisible: Boolean, collectionVisibilities: List<MapCollectionVisibility>): List<MapSettingsAdapterItemModel> {

        return MapSettingsListBuilder.build {

            // view all button
            addSpace()
            // With unorganized data visible and collections A visible and B hidden, the result is
            // false. With no collections, all() is true, so the value equals
            // unorganizedDataVisible.
            val isAllVisible = unorganizedDataVisible && collectionVisibilities.all { it.isVisible }
            addItemAndSeparator(MapSettingsAdapterItemModel.ViewAllButton(isAllVisible))

            // unorganized data
            addItemAndSeparator(MapSettingsAdapterItemModel.UnorganizedData(unorganizedDataVisible))
            addItem(MapSettingsAdapterItemModel.Info(getString(R.string.message_uncategorized_data_description)))

            // collections
            if (collectionVisibilities.isNotEmpty()) {
                addItemAndSeparator(MapSettingsAdapterItemModel.Header(getString(R.string.label_collections)))
                val collections = collectionVisibilities.map {
                    // The name is formatted before sorting, so the order follows the displayed
                    // names.
                    val formattedName = nameFormatter.formatCollectionName(CollectionOrAllName.create(it.uuid, it.name)).toString()
                    MapSettingsAdapterItemModel.Collection(it.uuid, formattedName, it.isVisible) }
                // sortedWith is stable, so collections with equal display names keep the order
                // they arrived in.
                collections
                    .sortedWith(compareBy(NaturalOrderComparator) { it.name })
                    .forEach { addItemAndSeparator(it) }
            }

            // footer spacing
            addSpace()
        }
    }

    companion object {

        /**
         * Takes no arguments; injected members are expected to be set before onResume uses them.
         */
        fun create(): CollectionFiltersFragment =
            CollectionFiltersFragment()
    }
}

package ui.map.mapsettings.collectionfilters

import android.os.Bundle
import android.view.View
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
import ui.map.mapsettings.MapSettingsListener
import ui.viewBindingDelegate
import util.NaturalOrderComparator

class CollectionFiltersFragment : BaseFragment(R.layout.map_settings_fragment) {

    private val views: MapSettingsFragmentBinding by viewBindingDelegate(MapSettingsFragmentBinding::bind)

    @Inject lateinit var visibilityController: SyncControl

    @Inject lateinit var collectionRepository: CollectionFilterRepository

    @Inject lateinit var nameFormatter: CollectionNameFormatter

    private val disposables = wf.a_2()
    private lateinit var settingsAdapter: MapSettingsAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the list drops its adapter here.
        views.settingsList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which adds new subscriptions on every resume.
        disposables.g()
    }

    override fun onResume() {
        super.onResume()

        // listen for changing collections
        val drawerItems = sf.t_2
            .s(collectionRepository.enabledObservable, visibilityController.observeSync().L0()) { unorganizedDataVisible: Boolean, collectionVisibilities: List<MapCollectionVisibility> ->
                formatted(unorganizedDataVisible, collectionVisibilities)
            }
            .j1(gg.a_2.c())
            .E0(vf.a_2.c())
        disposables.e(drawerItems.g1(
            { settingsAdapter.submitList(it) },
            { Logger2.d(it) }
        ))

        // listen for user events
        disposables.e(settingsAdapter.uiEvents
            .f1 { event ->
                when (event) {
                    is MapSettingsEvent.CollectionToggled -> gg.a_2.c().c { visibilityController.setSynced(event.uuid, !event.isVisible) }
                    is MapSettingsEvent.UnorganizedDataToggled -> gg.a_2.c().c { collectionRepository.enabledConsumer.accept(!event.isVisible) }
                    is MapSettingsEvent.ViewAllButtonToggled -> gg.a_2.c().c {
                        // isAllVisible is the state shown when tapped, so tapping while everything
                        // is visible turns the unorganized data off, and otherwise on.
                        if (event.isAllVisible) {
                            collectionRepository.enabledConsumer.accept(false)
                            collectionRepository.disableUnorganized()
                        } else {
                            collectionRepository.enabledConsumer.accept(true)
                            collectionRepository.enableUnorganized()
                        }
                    }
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
        // settingsAdapter is lateinit and set only here; onResume reads it, which is safe only
        // because onResume runs after onViewCreated.
        views.settingsList.adapter = settingsAdapter
    }

    private fun onNavigationClick(view: View) {
        (parentFragment as MapSettingsListener).isDownloadEnabled()
    }

    fun formatted(unorganizedDataVisible: Boolean, collectionVisibilities: List<MapCollectionVisibility>): List<MapSettingsAdapterItemModel> {

        return MapSettingsListBuilder.createDisplayItemList {

            // view all button
            addSpace()
            // All is shown as visible only when the unorganized data and every collection are
            // visible; with no collections, all() is true, so it follows unorganizedDataVisible
            // alone.
            val isAllVisible = unorganizedDataVisible && collectionVisibilities.all { it.isVisible }
            addItemAndSeparator(MapSettingsAdapterItemModel.ViewAllButton(isAllVisible))

            // unorganized data
            addItemAndSeparator(MapSettingsAdapterItemModel.UnorganizedData(unorganizedDataVisible))
            addItem(MapSettingsAdapterItemModel.Info(getString(R.string.message_uncategorized_data_description)))

            // collections
            if (collectionVisibilities.isNotEmpty()) {
                addItemAndSeparator(MapSettingsAdapterItemModel.Header(getString(R.string.label_collections)))
                val collections = collectionVisibilities.map {
                    val formattedName = nameFormatter.formatCollectionName(CollectionOrAllName.from(it.uuid, it.name)).toString()
                    MapSettingsAdapterItemModel.Collection(it.uuid, formattedName, it.isVisible) }
                // Sorting uses the formatted name that is displayed, in natural order, so "Trip 2"
                // comes before "Trip 10".
                collections
                    .sortedWith(compareBy(NaturalOrderComparator.instance) { it.name })
                    .forEach { addItemAndSeparator(it) }
            }

            // footer spacing
            addSpace()
        }
    }

    companion object {

        fun create(): CollectionFiltersFragment =
            CollectionFiltersFragment()
    }
}

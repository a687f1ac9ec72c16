/*
 * Renders the maps page from a view model and feeds user input back to it as events. Each state
 * sets the toolbar title, the delete item, the empty label, the list rows and whether this page
 * takes back presses. One-off effects open other screens or the delete confirmation. Toolbar
 * clicks, adapter row events, back presses and confirmed deletes go through relays into
 * `processInputs`, which also gets a first load event when the view model has no rows yet. All
 * subscriptions live only as long as the view.
 */
package ui.map.mapsettings.maps

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import map.MapType
import map.download.ExploreMapDownloadManager
import map.preloadedmaps.PreloadedMapsWorker
import ui.china.ChinaMapsModeActivity
import ui.map.ChinaMapModeSettingsRepository
import ui.map.MapSettingsRepository
import ui.map.download.MapDownloadFragmentArgs
import ui.map.mapsettings.MapSettingsAdapter
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsView
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.safeNavController
import ui.setVisibleOrElse

/**
 * The map settings' maps page: the loaded map types as layers to choose (with download maps, map
 * updates and the China maps mode), and a type's installed packages, which can be deleted one by
 * one or all at once from the toolbar. A back press on the packages page returns to the types.
 */
class ManageMapsFragment : BaseFragment(R.layout.map_settings_map_filters_fragment) {
    /**
     * These are assigned from outside before the view is created. The view model factory reads
     * several of them on first access, so one left unset throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var application: Application
    lateinit var chinaMapModeSettings: ChinaMapModeSettingsRepository
    lateinit var analytics: AnalyticsEventTracker
    lateinit var connectionManager: MapConnectionManager
    lateinit var downloadManager: ExploreMapDownloadManager
    lateinit var primaryMapEngine: MapEngine
    lateinit var secondaryMapEngine: MapEngine
    lateinit var settingsRepository: MapSettingsRepository
    internal lateinit var viewModel: MapSettingsViewModelFactory
    lateinit var mapEngine: MapProjectionController
    lateinit var preloadedMapsListener: PreloadedMapsWorker.WorkScheduler

    /**
     * This is scoped to the fragment, so it survives a recreated view. The factory is built only
     * on the first access.
     */
    private val manageMapsViewModel: ManageMapsViewModel by viewModels {
        ManageMapsViewModelFactory(application, chinaMapModeSettings, downloadManager, primaryMapEngine, connectionManager,
            analytics, secondaryMapEngine)
    }

    /**
     * This is cleared, not disposed, in onDestroyView, so the same container accepts the
     * subscriptions of a recreated view.
     */
    private val disposables = CompositeDisposable()
    /**
     * These relays turn callbacks into event streams. A PublishRelay delivers only to current
     * subscribers, so input arriving before `processInputs` subscribes is dropped.
     */
    private val menuItems = PublishRelay.create<android.view.MenuItem>()
    private val backPresses = PublishRelay.create<Unit>()
    private val confirmedDeletes = PublishRelay.create<MapType>()

    /**
     * Pairs each toolbar action with its menu item id.
     */
    enum class ManageMapsMenuItem(@IdRes val menuItemId: Int) {
        DoneButton(R.id.menuItemDone),
        MapHelp(R.id.menuItemHelp),
        DeleteMapType(R.id.menuItemDelete)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = ManageMapsViewBinder(view)
        val adapter = MapSettingsAdapter(requireContext())
        views.installedMapsList.adapter = adapter
        views.navigationToolbar.inflateMenu(R.menu.manage_maps_menu)
        views.navigationToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        views.navigationToolbar.setOnMenuItemClickListener { menuItems.accept(it); true }
        views.navigationToolbar.setNavigationOnClickListener { onBack() }
        // The callback starts disabled. Until a state enables it, the dispatcher skips it and back
        // presses reach the parent's callback, which pops the settings page.
        val backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = backPresses.accept(Unit)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        // Only entries of displayList that are adapter rows are submitted. DiffUtil then rebinds
        // just the rows that changed.
        disposables.add(manageMapsViewModel.state.observeOn(AndroidSchedulers.mainThread()).subscribe({ state ->
            views.navigationToolbar.title = state.title
            views.navigationToolbar.menu.findItem(R.id.menuItemDelete).isVisible = state.showToolbarDeleteButton
            views.noMapsLabel.setVisibleOrElse(state.showNoMapsLabel)
            adapter.submitList(state.displayList.filterIsInstance<MapSettingsAdapterItemModel>())
            // The packages page takes the back press; the types page leaves it to the settings.
            backCallback.isEnabled = state.overrideBack
        }, LogViewStateError::invoke))
        disposables.add(manageMapsViewModel.effects.observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleEffect, LogViewEffectError::invoke))

        // The view model outlives a recreated view: the first load is sent once, for the type the
        // page was opened with, if any.
        val firstLoad = if (manageMapsViewModel.stateRelay.value!!.displayList.isEmpty()) {
            Observable.just<ManageMapsEvent>(ManageMapsEvent.LoadItemsEvent(mapTypeArgument()))
        } else {
            Observable.empty()
        }
        // Adapter and menu events are mapped, and those that map to no event are filtered out
        // before unwrapping. Back presses and confirmed deletes always become events.
        disposables.add(manageMapsViewModel.processInputs(
            firstLoad,
            adapter.uiEvents.map(MapSettingsEventMapper::invoke).filter(MapListEventPresentFilter::invoke)
                .map(UnwrapMapListEvent::invoke),
            menuItems.map(MenuItemToEventMapper::invoke).filter(MenuEventPresentFilter::invoke).map(UnwrapMenuEvent::invoke),
            backPresses.map(BackPressEventCreator::invoke),
            confirmedDeletes.map(ConfirmDeleteEventCreator::invoke),
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the subscriptions here stops state updates to views that no longer exist.
        disposables.clear()
    }

    /**
     * `create` always stores the key, possibly with a null name. For example, create(null) gives
     * null here and a load for no type, while create(t) gives t back. A name that is not a MapType
     * constant makes valueOf throw.
     */
    private fun mapTypeArgument(): MapType? = arguments?.getString(ARG_MAP_TYPE)?.let { MapType.valueOf(it) }

    /**
     * This makes the toolbar arrow act like the system back. The packages page sends the press to
     * the view model; otherwise the parent, which must implement MapSettingsView, pops the page.
     */
    private fun onBack() {
        if (manageMapsViewModel.stateRelay.value?.overrideBack == true) {
            backPresses.accept(Unit)
        } else {
            (parentFragment as MapSettingsView).isDownloadEnabled()
        }
    }

    private fun openMapDownload(args: MapDownloadFragmentArgs) =
        safeNavController().navigate(R.id.action_global_nav_graph_map_download, args.toBundle())

    /**
     * Each effect leads to exactly one navigation, activity start or dialog. The delete dialog's
     * positive button sends the effect's type to confirmedDeletes, and cancel sends nothing. The
     * message uses the title of the current state.
     */
    private fun handleEffect(effect: ManageMapsEffect) {
        when (effect) {
            ManageMapsEffect.NavigateBackEffect -> (parentFragment as MapSettingsView).isDownloadEnabled()
            ManageMapsEffect.ShowToastEffect -> startActivity(ChinaMapsModeActivity.newIntent(requireContext()))
            ManageMapsEffect.ShowErrorEffect -> openMapDownload(MapDownloadFragmentArgs())
            ManageMapsEffect.ShowMapsEffect -> openMapDownload(MapDownloadFragmentArgs(showPackagesWithUpdates = true))
            ManageMapsEffect.ShowProgressEffect -> safeNavController().navigate(R.id.action_global_nav_graph_map_help)
            ManageMapsEffect.ShowEmptyEffect -> openMapDownload(MapDownloadFragmentArgs(showAllMapTypes = true))
            is ManageMapsEffect.ShowDeleteTypeDialogEffect -> AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.delete_map_type_dialog_message, manageMapsViewModel.stateRelay.value?.title))
                .setPositiveButton(R.string.button_title_delete) { _, _ -> confirmedDeletes.accept(effect.mapType) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    companion object {
        private const val ARG_MAP_TYPE = "mapType"

        /** The page, on a type's packages when [mapType] is given. */
        fun create(mapType: MapType? = null): ManageMapsFragment = ManageMapsFragment().apply {
            // The argument is read back in mapTypeArgument once the view is created.
            arguments = Bundle().apply { putString(ARG_MAP_TYPE, mapType?.name) }
        }
    }
}

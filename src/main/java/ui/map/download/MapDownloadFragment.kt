/*
 * Drives the map download screen from a MapDownloadViewModel. onViewCreated binds two list
 * adapters and feeds the first events, adapter events, button clicks, menu items and back presses
 * into processInputs. It then renders each emitted state on the main thread. View effects come
 * back as dialogs or navigation. All subscriptions share one CompositeDisposable, which
 * onDestroyView clears while dropping the binding, so render only acts while a view exists.
 */
package ui.map.download

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapDownloadFragmentBinding
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import geomath.GeoMath
import geomath.GeoRect2
import geomath.TileSource
import geomath.toGeoPoint2d
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import selection.ResultListener
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.SelectWaypointFragment
import map.download.ExploreMapDownloadManager
import ui.map.MapSettingsRepository
import ui.safeNavController
import ui.setVisibleOrElse
import util.NetworkConnectionObserver

/**
 * The map download screen: the maps offered for a region (or the updates of installed maps) by
 * type, with the downloads in progress below. Its rows start and cancel downloads through
 * [ExploreMapDownloadManager]; a back press closes the progress list or the package list first.
 */
class MapDownloadFragment : BaseFragment(R.layout.map_download_fragment), DownloadStateListener, ResultListener {
    /**
     * The view model factory reads four of these fields, so they must be set before viewModel is
     * first accessed.
     */
    @Inject lateinit var application: Application
    @Inject lateinit var downloadManager: ExploreMapDownloadManager
    @Inject lateinit var geoProvider: TileSource
    @Inject lateinit var settingsRepository: MapSettingsRepository
    @Inject lateinit var networkObserver: NetworkConnectionObserver

    private val args by NavArgsLazy(MapDownloadFragmentArgs::class, NavArgsBundle(this))
    private val viewModel: MapDownloadViewModel by viewModels {
        MapDownloadViewModelFactory(application, settingsRepository, downloadManager, networkObserver)
    }

    /**
     * Non-null only between onViewCreated and onDestroyView; render checks it, so a state that
     * arrives after the view is gone is ignored.
     */
    private var views: MapDownloadFragmentBinding? = null
    private val disposables = CompositeDisposable()
    /**
     * Toolbar menu clicks and back presses reach the view model's inputs through these relays.
     */
    private val menuItems = PublishRelay.create<android.view.MenuItem>()
    private val backPresses = PublishRelay.create<Unit>()
    /**
     * Belongs to the fragment instance, so it survives when only the view is recreated.
     */
    private var firstEventsSent = false

    enum class MapDownloadMenuItem(@IdRes private val id: Int) {
        MapHelp(R.id.menuItemHelp);

        fun itemId() = id
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = BindingFunction(view).also { views = it }
        // Both adapters get the same page type, chosen by whether the updates page was asked for.
        val pageType = if (args.showPackagesWithUpdates) DownloadFragmentViewType.AvailableUpdates else DownloadFragmentViewType.AvailableDownloads
        val mapAdapter = MapDownloadListAdapter(requireContext(), pageType)
        val progressAdapter = MapDownloadListAdapter(requireContext(), pageType)
        views.mapList.layoutManager = LinearLayoutManager(requireContext())
        views.mapList.adapter = mapAdapter
        views.inProgressDownloads.layoutManager = LinearLayoutManager(requireContext())
        views.inProgressDownloads.adapter = progressAdapter
        views.navigationToolbar.inflateMenu(R.menu.generic_help_menu)
        // Returning true marks the menu click as handled.
        views.navigationToolbar.setOnMenuItemClickListener { menuItems.accept(it); true }
        // The toolbar's up arrow goes into the same back-press stream that onDownloadUpdated
        // feeds.
        views.navigationToolbar.setNavigationOnClickListener { backPresses.accept(Unit) }

        disposables.add(viewModel.stateObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state -> render(state, mapAdapter, progressAdapter) }, ViewStateErrorLogger::invoke))
        disposables.add(viewModel.viewEffectObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleEffect, ViewEffectErrorLogger::invoke))

        // The view model outlives a recreated view: the screen's first events are sent once.
        val firstEvents = if (savedInstanceState != null || firstEventsSent) emptyList() else listOfNotNull(
            MapDownloadEvent.RefreshEvent.takeIf { args.isForAutomaticDownload },
            loadPackagesEvent(),
            MapDownloadEvent.RetryEvent,
            MapDownloadEvent.ToggleProgressLayoutEvent(true).takeIf { args.showProgressInitially },
        )
        firstEventsSent = true
        // The first events are emitted in the listed order: refresh for an automatic download,
        // load packages, retry, then the opened progress list. A click on the total progress bar
        // asks for the opposite of the current expandProgressSheet, and a missing state counts as
        // collapsed, so the first click asks to expand.
        disposables.add(viewModel.processInputs(
            Observable.fromIterable(firstEvents),
            mapAdapter.events,
            progressAdapter.events,
            views.selectRegionButton.clicks().map(SelectRegionToEvent::invoke),
            views.selectWaypointButton.clicks().map(SelectWaypointToEvent::invoke),
            views.totalProgressLayout.clicks()
                .map { !(viewModel.stateRelay.value?.expandProgressSheet ?: false) }
                .map(ProgressSheetLayoutToEvent::invoke),
            menuItems.map(MenuItemToEvent::invoke).filter(IsPresent::invoke).map(UnwrapOptional::invoke),
            backPresses.map(BackPressToEvent::invoke),
        ))
    }

    /** The updates page lists every update; other pages the maps of the region they were given. */
    private fun loadPackagesEvent(): MapDownloadEvent.LoadPackagesEvent? {
        // initialMbr's two corners become a GeoRect2; without initialMbr, mbr is null.
        val mbr = args.initialMbr?.let { GeoRect2(it.topLeft.toGeoPoint2d(), it.bottomRight.toGeoPoint2d()) }
        return when {
            // The updates page always loads. Without a region it uses a rect of two invalid
            // points, and the second argument is true.
            args.showPackagesWithUpdates ->
                MapDownloadEvent.LoadPackagesEvent(mbr ?: GeoRect2(GeoMath.invalidPoint, GeoMath.invalidPoint), true)
            // With no region and no updates page this is null, which listOfNotNull drops from the
            // first events.
            mbr != null -> MapDownloadEvent.LoadPackagesEvent(mbr)
            else -> null
        }
    }

    /** The waypoint picked on the waypoint page: the maps offered where it lies are listed. */
    override fun onSelectionResult(result: Bundle) {
        // A result without the waypoint or its position is ignored.
        val point = result.getParcelable<CollectionItemModel>(SelectWaypointFragment.KEY_SELECTED_WAYPOINT)?.position?.toGeoPoint2d() ?: return
        // The waypoint becomes a rect whose two corners are the same point; this subscription
        // joins the others and ends with the view.
        disposables.add(viewModel.processInputs(Observable.just(MapDownloadEvent.LoadPackagesEvent(GeoRect2(point, point)))))
    }

    private fun render(state: MapDownloadViewState, mapAdapter: MapDownloadListAdapter, progressAdapter: MapDownloadListAdapter) {
        val views = views ?: return
        state.title?.let { views.navigationToolbar.setTitle(it) }
        views.buttons.setVisibleOrElse(state.showSelectButtons)
        views.selectRegionButton.setVisibleOrElse(state.showSelectButtons)
        views.selectWaypointButton.setVisibleOrElse(state.showSelectButtons)
        views.loadingMapsGroup.setVisibleOrElse(state.showLoadingProgress)
        views.noMapsAvailable.setVisibleOrElse(state.showNoMapsAvailable)
        views.noMapsAvailable.setText(state.noMapsLabel)
        // Entries that are not MapDownloadListItem are left out of both lists.
        mapAdapter.submitList(state.mapList.filterIsInstance<MapDownloadListItem>())
        progressAdapter.submitList(state.progressList.filterIsInstance<MapDownloadListItem>())
        // showProgressSheet may be null, which hides the sheet just as false does.
        views.bottomSheet.setVisibleOrElse(state.showProgressSheet == true)
        views.totalProgressLayout.setVisibleOrElse(state.showProgressSheet == true)
        // The in-progress list shows only while the sheet is shown and expanded.
        views.inProgressDownloads.setVisibleOrElse(state.showProgressSheet == true && state.expandProgressSheet)
        views.overviewProgress.progress = state.progressPercent
        views.mapDownloadProgressLabel.text = state.progressLabel
    }

    private fun handleEffect(effect: MapDownloadEffect) {
        when (effect) {
            MapDownloadEffect.ShowErrorEffect -> showMessage(R.string.title_no_internet_connection)
            // The manager queues nothing (null) when the phone lacks the space for the maps.
            MapDownloadEffect.ShowCancelConfirmationEffect -> showMessage(R.string.not_enough_space_to_download_maps)
            MapDownloadEffect.ShowHelpEffect ->
                safeNavController().navigate(MapDownloadFragmentDirections.actionMapDownloadToMapHelp())
            MapDownloadEffect.ShowTypeSelectionEffect ->
                safeNavController().navigate(MapDownloadFragmentDirections.actionMapDownloadToSelectWaypoint())
            is MapDownloadEffect.ShowRegionSelectionEffect -> safeNavController().navigate(
                MapDownloadFragmentDirections.actionMapDownloadToSelectRegion(effect.needZoom, args.initialMbr)
            )
            // Leaves the screen by popping the back stack.
            MapDownloadEffect.NavigateBackEffect -> safeNavController().popBackStack()
        }
    }

    private fun showMessage(message: Int) {
        // A plain dialog whose OK button only closes it.
        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** A back press is taken here while the progress list is open or a type's packages are listed. */
    override fun isDownloading(): Boolean = viewModel.stateRelay.value?.overrideBack == true

    /**
     * A download update is turned into a back press, the same input as the toolbar's up arrow.
     */
    override fun onDownloadUpdated() = backPresses.accept(Unit)

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses clear rather than dispose, so the same container can take new subscriptions when
        // the view is created again.
        disposables.clear()
        views = null
    }
}

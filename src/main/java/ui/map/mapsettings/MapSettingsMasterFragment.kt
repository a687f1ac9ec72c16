package ui.map.mapsettings

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.coordinates.TimeIntervalFormatter
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.MapProjectionController
import java.util.concurrent.TimeUnit
import ui.createNavigationHelper
import ui.map.mapsettings.collectionfilters.CollectionFiltersFragment
import ui.map.mapsettings.linefilters.LineDisplaySettingsFragment
import ui.map.mapsettings.maps.ManageMapsFragment
import ui.settings.SettingsActivity
import ui.settings.lines.LineDisplaySettingsRepositoryImpl

/**
 * The map settings destination: shows the page on top of the shared view model's page stack in
 * mapSettingsFrame, and answers its pages' clicks (MapSettingsView). Back pops a page; popping the
 * last one leaves the destination, with the stack empty, so the screens that push a page (the map's
 * settings button, ...) don't reopen it.
 */
class MapSettingsMasterFragment : BaseFragment(R.layout.map_settings_master_fragment), MapSettingsView {

    /** The line display settings (tracks on map, ...), as the app's ImportProgressSink. */
    lateinit var mapEngineNavigator: ImportProgressSink
    lateinit var mapEngine: MapProjectionController
    internal lateinit var viewModel: MapSettingsViewModelFactory

    private val sharedViewModel by activityViewModels<MapSettingsSharedViewModel> {
        viewModel.createFactory(mapEngine)
    }

    private val args by lazy { MapSettingsMasterFragmentArgs.fromBundle(arguments ?: Bundle()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (sharedViewModel.peekState() == null) {
            sharedViewModel.pushState(args.state ?: MapSettingsPageState.Default)
        }
        if (childFragmentManager.findFragmentById(R.id.mapSettingsFrame) == null) {
            showPage(sharedViewModel.peekState()!!)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBack()
            }
        })
    }

    /** The page of a state. */
    private fun pageFor(state: MapSettingsPageState): Fragment = when (state) {
        MapSettingsPageState.Default -> MapSettingsFragment.create()
        MapSettingsPageState.CollectionsSettings -> CollectionFiltersFragment.create()
        is MapSettingsPageState.LineDisplaySettings -> LineDisplaySettingsFragment.newInstance(state.isForPlayback, state.activityType)
        is MapSettingsPageState.MapsSettings -> ManageMapsFragment.create(state.mapType)
    }

    private fun showPage(state: MapSettingsPageState) {
        childFragmentManager.beginTransaction()
            .replace(R.id.mapSettingsFrame, pageFor(state)).commit()
    }

    private fun goBack() {
        sharedViewModel.popState()
        val top = sharedViewModel.peekState()
        if (top == null) {
            createNavigationHelper().navigateUp()
        } else {
            showPage(top)
        }
    }

    /** Tracks on map: how many minutes of tracks the map shows, one of the line display settings' options. */
    private fun showTracksOnMapDialog() {
        val options = LineDisplaySettingsRepositoryImpl.tracksOnMapOptions.toList()
        val formatter = TimeIntervalFormatter(resources)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.label_tracks_on_map)
            .setSingleChoiceItems(
                options.map { formatter.formatDuration(TimeUnit.MINUTES.toSeconds(it.toLong())) }.toTypedArray(),
                options.indexOf(mapEngineNavigator.progress)
            ) { dialog, which ->
                mapEngineNavigator.setCount(options[which])
                dialog.dismiss()
            }
            .show()
    }

    override fun onRefreshClicked() = showTracksOnMapDialog()

    override fun onResetClicked() {
        openPage(MapSettingsPageState.LineDisplaySettings(false, args.activityType))
    }

    override fun onSaveClicked() {
        openPage(MapSettingsPageState.MapsSettings())
    }

    /** The line display page's maps row (playback) opens the maps page, as the main page's maps row does. */
    fun openLineFilter() = onSaveClicked()

    override fun onExportClicked() {
        startActivity(SettingsActivity.createIntent(requireContext(), null))
    }

    private fun openPage(state: MapSettingsPageState) {
        val page = pageFor(state)
        sharedViewModel.pushState(state)
        childFragmentManager.beginTransaction().replace(R.id.mapSettingsFrame, page).commit()
    }

    /** The collection filters page's back button. */
    override fun isDownloadEnabled(): Boolean {
        goBack()
        return true
    }

    // The download view's members: no settings page calls these.
    override fun refreshStorage() = Unit
    override fun refreshMaps() = Unit
    override fun showDownloadQueue() = Unit
    override fun clearSelection() = Unit
    override fun showProgress() = Unit
    override fun onDownloadMapsClicked(enabled: Boolean) = Unit
    override fun onPaused() = Unit
    override fun onResumed() = Unit
}

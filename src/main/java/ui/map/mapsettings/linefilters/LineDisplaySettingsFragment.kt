/*
 * Shows the line display settings list and turns user input into LineFilterEvent values for its
 * view model, then draws the view state it gets back. Adapter clicks, toolbar navigation clicks,
 * download callbacks and the activity-scoped map layer state are merged into one RxJava stream in
 * onResume and dispatched to the view model. A second subscription renders the toolbar and list
 * from each view state, and a third reacts to one-off LineFilterAction effects. All subscriptions
 * live in one CompositeDisposable that is cleared in onPause, so each resume builds them again.
 * The speed indicator ListPreference is built on demand whenever a preference dialog asks this
 * fragment for it by key.
 */
package ui.map.mapsettings.linefilters

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.DialogPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapSettingsFragmentBinding
import com.garmin.explore.assets.Activity
import com.garmin.mapengine.MapProjectionController
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import location.ExploreLocationManager
import logging.Logger
import preferences.AppThemeListPreferenceDialogFragment
import ui.MainActivity
import ui.map.download.DownloadStateListener
import ui.map.mapsettings.MapSettingsAdapter
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsEvent
import ui.map.mapsettings.MapSettingsMasterFragment
import ui.map.mapsettings.MapSettingsSharedViewModel
import ui.map.mapsettings.MapSettingsViewModelFactory
import ui.settings.lines.LineDisplaySettingsRepositoryImpl
import ui.viewBindingDelegate

class LineDisplaySettingsFragment :
        BaseFragment(R.layout.map_settings_fragment), DownloadStateListener, DialogPreference.TargetFragment {

    /**
     * Holds isLineFilterView from the latest view state, not the constructor argument, and is what
     * isDownloading reports.
     */
    private var forPlayback: Boolean = false

    @Inject
    lateinit var mapSettings: MapProjectionController

    @Inject
    lateinit var viewModelFactory: LineDisplaySettingsViewModelFactory

    @Inject
    internal lateinit var sharedViewModelFactory: MapSettingsViewModelFactory

    @Inject
    lateinit var locationManager: ExploreLocationManager

    /**
     * Created in onViewCreated; onResume reads adapter.uiEvents, so it relies on the view being
     * created before the fragment resumes.
     */
    private lateinit var adapter: MapSettingsAdapter
    private val views by viewBindingDelegate { MapSettingsFragmentBinding.bind(it) }
    private val viewModel: LineDisplaySettingsViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the activity, so the selected map layer state is shared with other fragments using
     * the same factory.
     */
    private val sharedViewModel: MapSettingsSharedViewModel by activityViewModels {
        sharedViewModelFactory.createFactory(mapSettings)
    }
    /**
     * Cleared with clear() rather than dispose() so the same container can take new subscriptions
     * on the next resume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Emits one Unit per download update; merged with toolbar navigation clicks so both produce
     * the same back event.
     */
    private val backPressRelay = PublishRelay.create<Unit>()

    /**
     * Used as the fallback callback of the location availability check run for the distances
     * toggle.
     */
    private fun openLocationSettings() =
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2)

    /**
     * Builds a new preference on each call, seeded with the view model's current threshold in mph.
     */
    private fun createSpeedIndicatorPreference(): Preference {
        val speedIndicatorPreference = ListPreference(requireContext()).apply {
            key = getString(R.string.settings_line_display_speed_indicator_preference_key)
            value = viewModel.viewState.lineDisplaySettings.speedIndicatorThresholdInMph.toString()
            // Labels and entryValues come from the same options list in the same order, so label i
            // matches value i; an option of 10.0 gives the value "10" and a label from
            // formatSpeedThreshold(10).
            entries = LineDisplaySettingsRepositoryImpl.speedIndicatorOptions.map {
                viewModel.formatSpeedThreshold(it.toInt())
            }.toTypedArray()

            setTitle(R.string.label_speed_indicator)
            setDialogTitle(R.string.label_speed_indicator)

            entryValues = LineDisplaySettingsRepositoryImpl.speedIndicatorOptions
                    .map { it.toInt().toString() }.toTypedArray()

            // A new value that is not an integer string dispatches nothing, but the listener still
            // returns true so the preference accepts it.
            this.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    (newValue as? String)?.toIntOrNull()?.let {
                        viewModel.dispatchEvent(LineFilterEvent.SpeedIndicatorThresholdChanged(it))
                    }
                    true
                }
        }
        return speedIndicatorPreference
    }

    override fun onDownloadUpdated() {
        backPressRelay.accept(Unit)
    }

    override fun isDownloading(): Boolean {
        return forPlayback
    }

    /**
     * Detaches the adapter from the list; the adapter field stays until the next onViewCreated
     * replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views.settingsList.adapter = null
    }

    override fun onPause() {
        super.onPause()
        // Stops every stream built in onResume, so resuming does not stack duplicate
        // subscriptions.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // A missing argument bundle falls back to false and the default activity, the same
        // defaults newInstance writes.
        val forPlaybackArg = arguments?.getBoolean("TAG_FOR_PLAYBACK") ?: false
        val activityArg: Activity = arguments?.getSerializable("TAG_ACTIVITY_TYPE") as? Activity ?: Activity.defaultActivity()
        // Settings are reloaded on each resume, not only on first creation.
        viewModel.dispatchEvent(LineFilterEvent.LoadSettingsEvent(forPlaybackArg, activityArg))

        // Each shared state emission becomes an event carrying only the selected map layer.
        val mapSelection = sharedViewModel.getStateRelay().map { viewModelState ->
            LineFilterEvent.SetSelectedMapLayerEvent(viewModelState.selectedMapType)
        }

        // publish shares one subscription to uiEvents among all the filter branches, so each click
        // is seen by every branch once.
        val clickEvents = adapter.uiEvents
            .publish { itemClicks ->
                Observable.merge(
                    listOf(
                        itemClicks.filter { it == MapSettingsEvent.SaveClicked }
                            .map { LineFilterEvent.OpenLineFilterEvent },
                        itemClicks.filter { it is MapSettingsEvent.ApplyClicked }
                            .map { LineFilterEvent.CloseLineFilterEvent },
                        itemClicks.filter { it is MapSettingsEvent.LineToggled }
                            .map {
                                (it as MapSettingsEvent.LineToggled)
                                    .let {
                                        LineFilterEvent.ToggleLineVisibilityEvent(
                                            it.uuid,
                                            it.isVisible
                                        )
                                    }
                            },
                        itemClicks.filter { it is MapSettingsEvent.ViewAllButtonToggled }
                            .map {
                                (it as MapSettingsEvent.ViewAllButtonToggled).let {
                                    // Requests the opposite of the current state: when all lines
                                    // are visible, the event asks for all of them to be hidden.
                                    LineFilterEvent.ToggleAllLinesEvent(!it.allVisible)
                                }
                            },
                        itemClicks
                            .filter {
                                // The distances toggle passes only if the location check returns
                                // true, and the check runs inside the filter on every such click,
                                // possibly calling the rationale or settings callbacks. Other
                                // toggle types are dropped here.
                                it is MapSettingsEvent.SettingsValueToggled &&
                                        (it.toggleType == MapSettingsAdapterItemModel.Toggle.ToggleType.ShowNames ||
                                                it.toggleType == MapSettingsAdapterItemModel.Toggle.ToggleType.ShowStatus ||
                                                (it.toggleType == MapSettingsAdapterItemModel.Toggle.ToggleType.ShowDistances
                                                        &&
                                                        locationManager
                                                            .checkLocationServicesAvailability(
                                                                lifecycleScope,
                                                                { (activity as? MainActivity)?.showLocationPermissionRationale() },
                                                                { openLocationSettings() }
                                                            )
                                                        ))
                            }
                            .map {
                                (it as MapSettingsEvent.SettingsValueToggled).let {
                                    // Only names, distances and status toggles get past the filter
                                    // above, so these three branches cover every event that
                                    // reaches this mapping.
                                    when (it.toggleType) {
                                        MapSettingsAdapterItemModel.Toggle.ToggleType.ShowNames ->
                                            LineFilterEvent.LineNamesVisibilityToggled(it.value)
                                        MapSettingsAdapterItemModel.Toggle.ToggleType.ShowDistances ->
                                            LineFilterEvent.LineDistancesVisibilityToggled(it.value)
                                        MapSettingsAdapterItemModel.Toggle.ToggleType.ShowStatus ->
                                            LineFilterEvent.LineStatusVisibilityToggled(it.value)
                                        else -> throw IllegalStateException("Cannot process this event")
                                    }
                                }
                            },
                        itemClicks
                            .filter { it == MapSettingsEvent.HelpClicked }
                            .map { LineFilterEvent.ResetLineFiltersEvent }
                    )
                )
            }

        // Toolbar navigation clicks and download updates both map to the same back event.
        val backPress = Observable
            .merge(views.mapSettingsToolbar.navigationClicks(), backPressRelay)
            .map { LineFilterEvent.ClickLineFilterBackEvent }

        // An error is logged and ends this merged stream, which stays silent until the next resume
        // subscribes again.
        disposables.add(
            Observable.merge(mapSelection, clickEvents, backPress)
                .subscribe(
                    { viewModel.dispatchEvent(it) },
                    { Logger.e(it, "Error processing input") }
                ))

        // View state is delivered on the main thread before the toolbar and list are touched.
        disposables.add(viewModel.viewStateObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                views.mapSettingsToolbar.setTitle(it.titleResId)
                // The navigation icon is cleared when no back button is wanted, so toolbar clicks
                // cannot start a back event then.
                if (it.showBackButton) {
                    views.mapSettingsToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
                } else {
                    views.mapSettingsToolbar.setNavigationIcon(null)
                }
                adapter.submitList(it.list)
                // Updated after the list is submitted; isDownloading reads this value.
                forPlayback = it.isLineFilterView
            }, { Logger.e(it, "View state error") }))

        disposables.add(viewModel.effectObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Open asks the parent master fragment, if it is one, to show the line filter;
                // Close shows the speed indicator dialog.
                if (it is LineFilterAction.OpenLineFilterAction) {
                    (parentFragment as? MapSettingsMasterFragment)?.openLineFilter()
                } else if (it is LineFilterAction.CloseLineFilterAction) {
                    // Setting this fragment as target lets the dialog look up its preference
                    // through findPreference with the speed indicator key.
                    AppThemeListPreferenceDialogFragment
                        .newInstance(resources.getString(R.string.settings_line_display_speed_indicator_preference_key))
                        .apply { setTargetFragment(this@LineDisplaySettingsFragment, 0) }
                        .show(parentFragmentManager, "SpeedIndicatorListPreferenceDialogFragmentTag")
                }
            }, { Logger.e(it, "View effect error") })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs a context, so it is built here and not at field initialization.
        adapter = MapSettingsAdapter(requireContext())
        views.settingsList.adapter = adapter
    }

    /**
     * Answers only the speed indicator key, with a freshly built preference; every other key
     * yields null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Preference> findPreference(key: CharSequence): T? {
        return when {
            key == resources.getString(R.string.settings_line_display_speed_indicator_preference_key) -> {
                createSpeedIndicatorPreference() as? T
            }
            else -> null
        }
    }

    companion object {
        /**
         * A null activity is stored as the default activity, so onResume always finds a value
         * under this key.
         */
        fun newInstance(forPlayback: Boolean, activity: Activity?): LineDisplaySettingsFragment {
            return LineDisplaySettingsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("TAG_FOR_PLAYBACK", forPlayback)
                    putSerializable("TAG_ACTIVITY_TYPE", activity ?: Activity.defaultActivity())
                }
            }
        }
    }
}

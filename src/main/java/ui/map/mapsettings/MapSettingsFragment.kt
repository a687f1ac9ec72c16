/*
 * Shows the map settings screen as a list: eight live sources are merged into one MapSettingModel
 * for the adapter, and the adapter's click and toggle events go either to the parent fragment or
 * to the settings repository. onViewCreated builds the toolbar and adapter, and onResume
 * subscribes to both streams, so the adapter exists before any emission reaches it. onPause drops
 * every subscription, so updates only arrive while the screen is resumed. The host must be a
 * parent fragment implementing MapSettingsView, and the injected lateinit fields must be assigned
 * before onResume reads them.
 */
package ui.map.mapsettings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapSettingsFragmentBinding
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import devices.ExploreDeviceFeaturesDataSource
import app.coordinates.TimeIntervalFormatter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function8
import io.reactivex.schedulers.Schedulers
import map.automatic.MapAutomaticDownloadStartOption
import ui.map.MapSettingsVisibilities
import java.util.concurrent.TimeUnit
import location.ExploreLocationManager
import map.automatic.MapAutomaticDownloadSettingsRepository
import app.library.entity.ExploreSyncDao
import ui.map.MapAutomaticDownloadStartOptionDialogFragment
import ui.map.MapSettingsRepository
import ui.map.mapsettings.collectionfilters.CollectionFilterRepository
import ui.viewBindingDelegate

class MapSettingsFragment : BaseFragment(R.layout.map_settings_fragment) {

    private val views by viewBindingDelegate(MapSettingsFragmentBinding::bind)

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance; the
     * factory lambda reads viewModelFactory and mapFeatures, so both must be assigned before the
     * first access.
     */
    private val sharedViewModel by activityViewModels<MapSettingsSharedViewModel> {
        viewModelFactory.createFactory(mapFeatures)
    }

    /**
     * These lateinit dependencies are assigned from outside the class; reading any of them before
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModelFactory: MapSettingsViewModelFactory
    lateinit var mapFeatures: MapProjectionController
    lateinit var automaticDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository
    lateinit var locationManager: ExploreLocationManager
    lateinit var deviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
    lateinit var stateSource: ImportProgressSink
    lateinit var capabilityManager: GfdiSupportedCapabilityManager
    lateinit var deviceSettings: ExploreDeviceManager
    private lateinit var listener: MapSettingsView
    private lateinit var adapter: MapSettingsAdapter
    private val disposables = CompositeDisposable()
    lateinit var mapSettingsRepository: MapSettingsRepository
    lateinit var collectionFilterRepository: CollectionFilterRepository
    lateinit var mapConnectionManager: MapConnectionManager
    lateinit var deviceRepository: ExploreSyncDao


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast plus throw makes attaching fail at once when there is no parent fragment
        // or the parent does not implement MapSettingsView.
        listener = parentFragment as? MapSettingsView ?: throw ClassCastException("Parent fragment must implement MapSettingsListener")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the adapter from the list once the view is gone; the adapter field is kept and
        // is replaced by a new instance in the next onViewCreated.
        views.settingsList.adapter = null
    }

    override fun onPause() {
        super.onPause()

        // clear() disposes the current subscriptions but leaves the container usable, so each
        // onResume can add fresh ones without duplicates piling up.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Only the selected map type name is taken from the shared state; other state changes
        // still emit but repeat the same name.
        val mapsFilteredObservable = sharedViewModel.getStateRelay().map { it.selectedMapType }
        // combineLatest emits nothing until all eight sources have emitted at least once, then
        // rebuilds the whole model whenever any one of them emits; work is subscribed on the io
        // scheduler and results are delivered on the main thread.
        disposables.add(Observable.combineLatest(
            collectionFilterRepository.getDataFiltered(),
            mapsFilteredObservable,
            deviceRepository.observeCapability(ExploreLibrarySyncService.SyncCapability.TRACKING_EVENT),
            mapSettingsRepository.mapVisibilityState,
            stateSource.errorFlow,
            deviceFeaturesDataSource.getPairedMessagingDevices().map { it.isNotEmpty() },
            automaticDownloadSettingsRepository.mapAutomaticDownloadStartOptionObservable,
            mapSettingsRepository.preferDeviceLocationObservable,
            Function8 { collectionsFiltered: Boolean, mapTypeName: String, trackingEventCapable: Boolean, mapSettingVisibility: MapSettingsVisibilities, trackingThreshold: Int, messagesEnabled: Boolean, mapAutomaticDownloadStartOption: MapAutomaticDownloadStartOption, useDeviceLocation: Boolean ->

            MapSettingModel(
                collectionsFiltered,
                mapTypeName,
                mapSettingVisibility.dataFieldVisibility,
                mapSettingVisibility.scaleBarVisibility,
                trackingEventCapable,
                mapSettingVisibility.currentActivityVisibility,
                mapSettingVisibility.messageVisibility,
                messagesEnabled,
                formatTrackingThreshold(trackingThreshold),
                useDeviceLocation,
                mapAutomaticDownloadStartOption
            )
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe {
            // Runs on the main thread because of observeOn, so the adapter is updated from the UI
            // thread.
            adapter.setMapSettingsModel(it)
        })
        // Depends on the adapter made in onViewCreated, which the fragment lifecycle runs before
        // onResume.
        disposables.add(adapter.uiEvents.subscribe {
            // Action buttons go to the parent listener, visibility and location toggles push their
            // new Boolean into the matching repository consumer, map items open the dialog, and
            // any other event is ignored.
            when (it) {
                is MapSettingsEvent.RefreshClicked -> listener.onRefreshClicked()
                is MapSettingsEvent.ResetClicked -> listener.onResetClicked()
                is MapSettingsEvent.SaveClicked -> listener.onSaveClicked()
                is MapSettingsEvent.ExportClicked -> listener.onExportClicked()
                is MapSettingsEvent.DataFieldsVisibilityToggled -> mapSettingsRepository.isDataFieldsVisibleConsumer.accept(it.visible)
                is MapSettingsEvent.ScaleBarVisibilityToggled -> mapSettingsRepository.scaleBarVisibleConsumer.accept(it.visible)
                is MapSettingsEvent.CurrentActivityVisibilityToggled -> mapSettingsRepository.showCurrentActivityOnMapConsumer.accept(it.visible)
                is MapSettingsEvent.MessagesVisibilityToggled -> mapSettingsRepository.showMessagesOnMapConsumer.accept(it.visible)
                is MapSettingsEvent.DeviceLocationToggled -> mapSettingsRepository.preferDeviceLocationConsumer.accept(it.isEnabled)
                is MapSettingsEvent.MapItemsClicked -> showStartOptionDialog()
                else -> Unit
            }
        })
    }

    private fun showStartOptionDialog(){
        // Shown through the parent fragment manager under a fixed tag.
        MapAutomaticDownloadStartOptionDialogFragment.newInstance().show(
            parentFragmentManager, "MapAutomaticDownloadStartOptionDialogFragment"
        )
    }

    // -1 means all tracks are shown; any other value is a duration in minutes
    private fun formatTrackingThreshold(tracksOnMap: Int): String {
        // For example 90 becomes 5400 seconds before being formatted, while -1 yields the show-all
        // label.
        return if (tracksOnMap == -1) {
            resources.getString(R.string.button_title_show_all)
        }
        else {
            TimeIntervalFormatter(resources).formatDuration(
                TimeUnit.MINUTES.toSeconds(tracksOnMap.toLong())
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.mapSettingsToolbar.setTitle(R.string.navigation_title_map_settings)
        // Routes the toolbar's navigation icon through the activity's back dispatcher, so any
        // registered back callbacks still apply.
        views.mapSettingsToolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // A new adapter is made for each view, matching the reset in onDestroyView.
        adapter = MapSettingsAdapter(requireContext())
        views.settingsList.adapter = adapter
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun create(): MapSettingsFragment {
            return MapSettingsFragment()
        }
    }
}

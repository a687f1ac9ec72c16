/*
 * Shows a sync status banner, plus a skip button for the running sync, on a few top-level screens.
 * Its lifecycle callbacks must run in order: ON_CREATE wires the skip button and a navigation
 * listener, ON_RESUME subscribes to the sync state store, ON_PAUSE drops those subscriptions, and
 * ON_DESTROY removes the listener. The navigation listener pushes "is this a sync screen" into
 * stateRelay, which is combined with the transformed view models to drive updateViews. A second
 * subscription keeps device up to date, and the skip click reads it to choose between ending a
 * device sync and cancelling the web sync.
 */
package ui.devices.syncstatus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.ActivityMainBinding
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncStateStore
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sync.LibraryWebSyncWorker
import ui.setVisibleOrElse

class SyncStatusObserver(
        private val syncStatusViewTransformer: SyncStatusViewTransformer,
        private val syncStatusRelay: SyncStateStore,
        private val providesSyncStatusView: Provider<ActivityMainBinding>,
        private val providesNavController: Provider<NavController>,
        private val deviceSyncService: DeviceSyncService,
        private val libraryWebSyncWorkerRequester: LibraryWebSyncWorker.Canceller
) : LifecycleObserver {
    /**
     * Cleared on pause rather than disposed, so the same container can take new subscriptions on
     * the next resume.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the latest screen flag, so a subscription made on resume gets the current value at
     * once; until a destination is reported, combineLatest emits nothing and the banner is not
     * updated.
     */
    private val stateRelay = BehaviorRelay.create<Boolean>()
    /**
     * Written by the sync direction subscription and read by the skip click; stays null while no
     * device transfer runs.
     */
    private var device: ConnectedDeviceInfo? = null
    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        stateRelay.accept(isSyncStatusDestination(destination))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create(owner: LifecycleOwner) {
        this.getSyncStatusView().skip.setOnClickListener {
            // The scope belongs to the owner's lifecycle, so a pending stop or cancel is dropped
            // once the owner is destroyed; IO keeps these calls off the main thread.
            owner.lifecycle.coroutineScope.launch(Dispatchers.IO) {
                // With a connected device the device sync is ended, otherwise the web sync is handled
                val connectedDevice = device
                if (connectedDevice != null) {
                    deviceSyncService.stopSyncSessionForUnit(connectedDevice.unitId)
                } else {
                    libraryWebSyncWorkerRequester.cancel()
                }
            }
        }
        getNavController().addOnDestinationChangedListener(destinationListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        getNavController().removeOnDestinationChangedListener(destinationListener)
    }

    fun updateViews(isActive: Boolean, isOnSyncScreen: Boolean, isSkipVisible: Boolean, title: String, body: String) {
        val view = this.getSyncStatusView()
        // The banner shows only when a sync is active and the current screen is one of the sync
        // screens; for example, active on the library screen shows it, but active elsewhere hides
        // it.
        view.layout.setVisibleOrElse(isActive && isOnSyncScreen)
        view.skip.setVisibleOrElse(isSkipVisible)
        view.title.text = title
        view.body.text = body
    }

    fun getSyncStatusView(): SyncStatusView = this.providesSyncStatusView.get().syncStatusView

    private fun getNavController(): NavController {
        return this.providesNavController.get()
    }

    // The sync status is only shown on these top level destinations
    fun isSyncStatusDestination(navDestination: NavDestination): Boolean {
        return when (navDestination.id) {
            R.id.devices,
            R.id.deviceInfo,
            R.id.library,
            R.id.account -> true
            else -> false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        val viewModels =
                this.syncStatusRelay.observeState()
                        .compose(syncStatusViewTransformer)

        // Pair is a data class, so distinctUntilChanged skips updates where both the view model
        // and the screen flag are equal to the last ones.
        disposables.add(Observable.combineLatest(viewModels, stateRelay,
                BiFunction { syncStatusViewModel: SyncStatusViewModel, isOnSyncScreen: Boolean ->
                    Pair(syncStatusViewModel, isOnSyncScreen)
                })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (viewModel, isOnSyncScreen) ->
                    updateViews(viewModel.isActive, isOnSyncScreen, viewModel.isSyncing, viewModel.title, viewModel.body)
                })

        disposables.add(syncStatusRelay.observeState()
                .map { it.syncDirection }
                .subscribe { direction ->
                    device = when (direction) {
                        // Any finished, cancelled or idle state clears the device, so a later skip
                        // falls back to cancelling the web sync.
                        DeviceTransfer.Finished, is DeviceTransfer.Cancelled, is DeviceTransfer.Idle -> null
                        is DeviceTransfer.ToDevice -> direction.device
                        is DeviceTransfer.FromDevice -> direction.device
                    }
                })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }
}

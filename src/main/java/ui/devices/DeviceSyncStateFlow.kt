/*
 * Merges three live sources into one stream of sync and connection state: the unit ids of
 * connected devices, the device sync records from the DAO, and the sync lock state. Callers
 * subscribe to observeDeviceSyncState, which zips the latest value of each source into a
 * SyncAndConnectionStates through combineSyncState.
 */
package ui.devices

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.SyncLockState
import com.garmin.explore.sync.library.SyncLockType
import app.device.UnitId
import app.library.entity.DeviceEntity
import app.library.entity.ExploreSyncDao
import io.reactivex.Observable

class DeviceSyncStateFlow(
    private val deviceDao: ExploreSyncDao,
    private val remoteDeviceManager: ExploreDeviceManager,
    private val syncLockService: SyncLockService
) {

    /**
     * A stream combining the connected device unit ids, the device sync history and the sync lock state
     */
    fun observeDeviceSyncState(): Observable<SyncAndConnectionStates> {
        val syncingUnits = deviceDao.observeSyncStatus()
        // combineLatest emits only after every source has emitted once, so seeding UNLOCKED lets
        // the stream start before the lock service reports anything.
        val lockState = syncLockService.stateStream.startWith(SyncLockState(SyncLockType.UNLOCKED))

        // After the first combined value, any new value from any source produces a fresh
        // SyncAndConnectionStates that pairs it with the latest values of the other two.
        return Observable.combineLatest(
            remoteDeviceManager.observeConnectedDevices(),
            syncingUnits,
            lockState,
            ::combineSyncState
        )
    }

    companion object {

        /** Aggregates the latest values of the combined streams */
        @JvmStatic
        fun combineSyncState(
            connectedDeviceUnitIds: Set<UnitId>,
            deviceSyncHistory: List<DeviceEntity>,
            syncLockState: SyncLockState
        ) = SyncAndConnectionStates(
            connectedDeviceUnitIds,
            deviceSyncHistory,
            syncLockState,
        )
    }
}

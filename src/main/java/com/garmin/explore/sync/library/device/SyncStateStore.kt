/*
 * Keeps the latest sync status in a relay starting at Finished; updateState replaces it whole, and
 * observers get each status merged with the previous one, so item details carry over while the
 * item uuid stays the same.
 */
package com.garmin.explore.sync.library.device

import com.jakewharton.rxrelay2.BehaviorRelay
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Stores the sync state of the current sync and notifies the listener.
 */
class SyncStateStore {
    private val stateRelay: BehaviorRelay<SyncStatus> = BehaviorRelay.createDefault(SyncStatus(DeviceTransfer.Finished))

    /**
     * The relay is created with a default value, so it always holds one.
     */
    fun getState(): SyncStatus = stateRelay.value!!

    // Observes the stored states, merging each state with the one before it.
    fun observeState(): Observable<SyncStatus> {
        val state = stateRelay.startWith(SyncStatus(DeviceTransfer.Finished))
        val initialState = state.skip(1)
        // Zipping the stream with itself shifted by one pairs each raw status with the one before
        // it, starting with Finished and the current value.
        return Observable.zip(state, initialState, BiFunction { t1: SyncStatus, t2: SyncStatus ->
            mergeState(t1, t2)
        }).distinctUntilChanged()
    }

    /**
     * Observes the state as a Flow object.
     */
    fun stateAsFlow(): Flow<SyncStatus> = observeState().asFlow()

    fun updateState(
        direction: DeviceTransfer,
        category: SyncCategory? = null,
        itemUuid: UUID? = null,
        itemType: SyncItemType? = null,
        itemName: String? = null,
        itemCount: Int? = null,
        courseUpdate: Boolean = false,
        waypointsUUID: List<UUID> = emptyList(),
        syncReadStatus: SyncReadStatus = SyncReadStatus.NONE) {
        stateRelay.accept(SyncStatus(direction, category, itemUuid, itemType, itemName, itemCount,courseUpdate,waypointsUUID,syncReadStatus))
    }

    companion object {
        @JvmStatic
        fun mergeState(prev: SyncStatus, curr: SyncStatus): SyncStatus = if (prev.syncItemUuid == curr.syncItemUuid) {
            // Nulls compare as 0, so a previous count of 5 and a current null count keep 5.
            val count = maxOf(curr.itemCount, prev.itemCount, Comparator<Int?> { t1, t2 -> compareValues(t1?:0, t2 ?:0)})
            curr.copy(syncItemType = curr.syncItemType ?: prev.syncItemType,
                itemName = curr.itemName ?: prev.itemName, itemCount = count)
        } else {
            curr
        }
    }
}

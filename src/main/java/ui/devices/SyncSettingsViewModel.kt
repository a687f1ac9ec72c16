/*
 * Keeps the sync settings state for one device and writes collection choices through the
 * collection DAO. stateRelay holds a SyncSettingsState with initialCollections and
 * currentCollections; toggles rewrite the current list, and comparing the two lists shows whether
 * there are pending edits. onSyncSettingsChanged either makes the well-known UUID the active
 * collection or works out a primary collection from the pairing cache and the stored list, then
 * returns a DeviceUiState. Analytics methods report the synced percentage and primary collection
 * changes. DAO writes are launched on Dispatchers.IO in viewModelScope, and their callers do not
 * wait for them.
 */
package ui.devices

import analytics.ExploreAnalytics
import analytics.SyncedPercentParams
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.analytics.AnalyticsEventTracker
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.UnitId
import devices.toUnitId
import io.reactivex.Single
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.Dispatchers
import app.library.entity.CollectionDao
import app.library.entity.WellKnownUuids
import util.DevicePairingCache
import java.util.UUID

class SyncSettingsViewModel(
    private val device: DeviceListItemModel,
    private val collectionListDao: CollectionDao,
    private val eventAnalytics: AnalyticsEventTracker,
    private val chosenPrimaryCollectionUUIDRepository: DevicePairingCache,
) : ViewModel() {
    /**
     * Holds the latest state. Until a value has been accepted, the methods that read it do
     * nothing, or return false or 0.
     */
    val stateRelay: BehaviorRelay<SyncSettingsState> = BehaviorRelay.create()

    fun updateCollectionEnabled(
        collectionUUID: UUID?,
        isRemoved: Boolean,
    ) {
        // Nothing happens if there is no state yet or currentCollections is null. Items are
        // matched by UUID, so a null argument matches items whose UUID is null. Each match gets
        // collectionEnabled = !isRemoved; for example, isRemoved = true disables it.
        stateRelay.value?.run {
            stateRelay.accept(
                copy(
                    currentCollections =
                        currentCollections?.map { collectionItem ->
                            when {
                                collectionItem.collectionUUID == collectionUUID -> {
                                    collectionItem.copy(collectionEnabled = !isRemoved)
                                }

                                else -> {
                                    collectionItem
                                }
                            }
                        },
                ),
            )
        }
    }

    fun hasPendingChanges(): Boolean {
        // Returns false when there is no state or when either list is null.
        return stateRelay.value?.run {
            val initialCollectionItems = initialCollections ?: return@run false
            val currentCollectionItems = currentCollections ?: return@run false

            // These are guaranteed to be in the same order. Used compare functions to sort
            val zippedList =
                initialCollectionItems.sortedWith(CollectionUuidComparator())
                    .zip(currentCollectionItems.sortedWith(SecondaryCollectionUuidComparator()))

            // Both lists are sorted by UUID and paired by position, and zip stops at the shorter
            // list. The result is true if any pair differs in its enabled flag; for example, an
            // item enabled initially but disabled now counts as a change.
            zippedList.any { it.first.collectionEnabled != it.second.collectionEnabled }
        } ?: false
    }

    fun logChangedSyncItems() {
        // Logs nothing when the enabled flags still match the initial state.
        if (!hasPendingChanges()) return
        val typeValueParams = SyncedPercentParams(getSyncedPercent())
        eventAnalytics.trackEvent(
            ExploreAnalytics.Event.ChangedSyncItems,
            typeValueParams,
        )
    }

    fun logPrimaryCollectionChange(currentPrimaryUUID: UUID) {
        val event =
            when (currentPrimaryUUID) {
                // Only the well-known first UUID maps to the library event; any other UUID is
                // logged as a change to another collection.
                WellKnownUuids.firstUuid -> ExploreAnalytics.Event.ChangePrimaryCollectionToLibrary
                else -> ExploreAnalytics.Event.ChangePrimaryCollectionToOther
            }
        eventAnalytics.trackEvent(event)
    }

    fun onSyncSettingsChanged(
        syncEverything: Boolean,
    ): Single<DeviceUiState> =
        rxSingle {
            val deviceUnitId = device.unitId.toUnitId()

            // Syncing everything makes the well-known UUID the active collection and returns at
            // once, skipping the primary collection lookup.
            if (syncEverything) {
                collectionListDao.setActiveCollection(
                    unitId = deviceUnitId,
                    uuid = WellKnownUuids.firstUuid,
                ).await()
                return@rxSingle DeviceUiState.SyncEverything
            }

            // Entries with the well-known UUID are excluded, the rest are sorted by the String in
            // each pair's second slot, and only the entities are kept.
            suspend fun getPrimaryCollection(): Pair<UUID?, DeviceUiState> {
                val collectionListEntities =
                    collectionListDao
                        .getCollectionListByUnitIdSuspend(deviceUnitId)
                        .filter { (collectionListEntity, _) -> collectionListEntity.collection != WellKnownUuids.firstUuid }
                        .sortedWith(PairNameComparator())
                        .map { (collectionListEntity, _) -> collectionListEntity }

                val actuallyUsedCollections = collectionListEntities.filter { !it.isRemoved }

                // This emptiness check covers all stored entries, including removed ones, so
                // NoCollections is returned only when the device has no collections other than the
                // well-known one.
                if (collectionListEntities.isEmpty()) {
                    return null to DeviceUiState.NoCollections
                }

                // The cached UUID chosen for this device; if there is none, the result is
                // NoPrimaryCollection with no UUID.
                val findUUIDForDevice =
                    chosenPrimaryCollectionUUIDRepository.getDeviceUuid(deviceUnitId)
                        ?: return null to DeviceUiState.NoPrimaryCollection

                // Prefer a collection that is still synced, fall back to any collection with that UUID
                val collectionInUse =
                    actuallyUsedCollections.find { it.collection == findUUIDForDevice }
                        ?: collectionListEntities.find {
                            it.collection == findUUIDForDevice
                        }

                // A UUID is returned only when a stored collection matches the cached one;
                // otherwise NoPrimaryCollection is returned.
                return when {
                    collectionInUse != null -> {
                        collectionInUse.collection to DeviceUiState.PrimaryCollectionSelected
                    }

                    else -> {
                        null to DeviceUiState.NoPrimaryCollection
                    }
                }
            }

            val (uuid, state) = getPrimaryCollection()

            // The active collection is written only when a primary UUID was found; NoCollections
            // and NoPrimaryCollection leave the DAO unchanged.
            uuid?.let {
                collectionListDao.setActiveCollection(
                    unitId = deviceUnitId,
                    uuid = it,
                ).await()
            }
            state
        }

    // Share of enabled collections in percent, rounded down to a multiple of ten
    fun getSyncedPercent(): Int =
        stateRelay.value?.run {
            currentCollections?.let {
                // An empty list returns 0 before any division; the return leaves getSyncedPercent
                // directly.
                if (it.isEmpty()) return 0

                val totalEnabled = it.count { collection -> collection.collectionEnabled }.toDouble()

                // Example: 3 of 7 enabled gives 3/7 × 10 ≈ 4.28, truncated to 4, times 10 = 40.
                return ((totalEnabled / it.size) * 10.0).toInt() * 10
            }
        } ?: 0

    /**
     * compareValues orders null UUIDs before non-null ones, so items without a UUID sort first.
     */
    private class CollectionUuidComparator : Comparator<CollectionItemModel> {
        override fun compare(
            o1: CollectionItemModel,
            o2: CollectionItemModel,
        ): Int {
            return compareValues(o1.collectionUUID, o2.collectionUUID)
        }
    }

    /**
     * Uses the same UUID ordering as CollectionUuidComparator, so both sorted lists line up by
     * UUID.
     */
    private class SecondaryCollectionUuidComparator : Comparator<CollectionItemModel> {
        override fun compare(
            o1: CollectionItemModel,
            o2: CollectionItemModel,
        ): Int {
            return compareValues(o1.collectionUUID, o2.collectionUUID)
        }
    }

    /**
     * Orders pairs by their second value, which must be a String; any other type throws
     * ClassCastException.
     */
    private class PairNameComparator : Comparator<Pair<*, *>> {
        override fun compare(
            o1: Pair<*, *>,
            o2: Pair<*, *>,
        ): Int {
            return compareValues(o1.second as String, o2.second as String)
        }
    }

    fun setNewCollectionAsPrimary(
        collectionUuid: UUID?,
        deviceUnitId: UnitId,
    ) {
        // A null UUID falls back to the well-known UUID. The write is launched and not awaited, so
        // the caller returns before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            collectionListDao.setActiveCollection(
                unitId = deviceUnitId,
                uuid = collectionUuid ?: WellKnownUuids.firstUuid,
            ).await()
        }
    }

    fun updateDeviceCollection(
        collectionUuid: UUID,
        deviceUnitId: UnitId,
        isRemoved: Boolean,
    ) {
        // The in-memory state is updated first so pending-change checks see the toggle at once,
        // before the DAO write that is launched next.
        updateCollectionEnabled(collectionUuid, isRemoved)

        viewModelScope.launch(Dispatchers.IO) {
            collectionListDao.updateCollectionListEntity(
                unitId = deviceUnitId,
                uuid = collectionUuid,
                isRemoved = isRemoved,
            ).await()
        }
    }
}

/*
 * Adds a line or waypoint to the active collection of each eligible device, and decides whether to
 * ask the user about doing so. Both model types take the same path. isObjectSyncAllowed compares a
 * device's capabilities with the item's coordinate system. The device queries combine that check
 * with the active-collection lookup, and the add methods write one tag for each matched
 * collection. shouldShowAddToDeviceCollectionDialog is the read-only side: it asks only whether
 * some paired unit qualifies and whether the prompt setting is on. No state is kept between calls;
 * every answer is read fresh from the injected stores and the device manager.
 */
package util

import app.device.UnitId
import app.library.entity.CollectionDao
import app.library.entity.ExploreSyncDao
import app.library.entity.PartHistory
import app.library.entity.TransactionDao
import app.library.entity.WellKnownUuids
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import com.garmin.sync.TransactionKey
import geomath.GeoCoordinateSystem
import geomath.GeoPointConverter
import kotlinx.coroutines.withContext
import java.util.Date
import ui.details.line.LineDetailsModel
import ui.waypoint.WaypointDetailsModel

class DeviceCollectionHelper(
    private val exploreDeviceManager: ExploreDeviceManager,
    private val collectionListDao: CollectionDao,
    private val collectionDao: CollectionLineStore,
    private val deviceDao: ExploreSyncDao,
    private val transactionDao: TransactionDao,
    private val addToDeviceCollectionSettingRepository: AddToCollectionPrompt,
    val dispatcherProvider: CoroutineDispatcherProvider,
) {
    /**
     * Tags the line in each collection returned by the device query. Collection uuids are not
     * de-duplicated, so two devices sharing one active collection produce two inserts into it.
     * Each insert is a separate call, and both Date() and the current transaction time are read
     * again for every collection.
     */
    suspend fun addItemToDevicesActiveCollections(model: LineDetailsModel) {
        withContext(dispatcherProvider.io) {
            getDevicesWithActiveCollectionSyncableWithItem(model)
                .map { it.second.uuid }
                .forEach { collectionUuid ->
                    collectionDao.insertTagsSuspend(
                        listOf(
                            TagEntity(
                                collection = collectionUuid,
                                taggedItem = model.uuid,
                                info = TagInfo(
                                    part = PartHistory(
                                        Date(),
                                        transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt(),
                                        false,
                                    ),
                                    isRemovedFromCollection = false,
                                    objectType = when (model.lineType) {
                                        // This when has no else branch, so the mapping from
                                        // LineType to the object reference type is one-to-one; a
                                        // new LineType value must be mapped here before this
                                        // compiles.
                                        LineType.COURSE -> CollectionObjectReference.Type.COURSE
                                        LineType.TRACK -> CollectionObjectReference.Type.TRACK
                                        LineType.ROUTE -> CollectionObjectReference.Type.ROUTE
                                        LineType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
                                        LineType.CURRENT_RECORDING -> CollectionObjectReference.Type.CURRENT_RECORDING
                                        LineType.NAVIGATION -> CollectionObjectReference.Type.NAVIGATION
                                    },
                                ),
                            ),
                        ),
                    )
                }
        }
    }

    /**
     * Works like the line version, but the tag refers to waypointUuid and its object type is
     * always POINT.
     */
    suspend fun addItemToDevicesActiveCollections(model: WaypointDetailsModel) {
        withContext(dispatcherProvider.io) {
            getDevicesWithActiveCollectionSyncableWithItem(model)
                .map { it.second.uuid }
                .forEach { collectionUuid ->
                    collectionDao.insertTagsSuspend(
                        listOf(
                            TagEntity(
                                collection = collectionUuid,
                                taggedItem = model.waypointUuid,
                                info = TagInfo(
                                    part = PartHistory(
                                        Date(),
                                        transactionDao.getTransactionTime(TransactionKey.CURRENT).toInt(),
                                        false,
                                    ),
                                    isRemovedFromCollection = false,
                                    objectType = CollectionObjectReference.Type.POINT,
                                ),
                            ),
                        ),
                    )
                }
        }
    }

    // Pairs each connected device that may receive the item with its active collection.
    suspend fun getDevicesWithActiveCollectionSyncableWithItem(model: LineDetailsModel) =
        withContext(dispatcherProvider.io) {
            // The collection is loaded before the checks, so a stored active uuid whose collection
            // cannot be loaded still drops the device. A device is also dropped if it is
            // disconnected, if sync is refused, or if its active uuid is WellKnownUuids.firstUuid.
            exploreDeviceManager.getAllDevices()
                .mapNotNull { device ->
                    val activeCollectionUuid = collectionListDao.loadActiveCollectionUuid(device.unitId)?.collectionUuid
                    val collection = activeCollectionUuid?.let { collectionDao.getCollectionSuspend(it) }
                    if (device.connectionStatus == ConnectionStatus.CONNECTED &&
                        isObjectSyncAllowed(model, device.unitId) &&
                        activeCollectionUuid != null &&
                        activeCollectionUuid != WellKnownUuids.firstUuid &&
                        collection != null
                    ) {
                        device to collection
                    } else {
                        null
                    }
                }
        }

    // Pairs each connected device that may receive the item with its active collection.
    suspend fun getDevicesWithActiveCollectionSyncableWithItem(model: WaypointDetailsModel) =
        withContext(dispatcherProvider.io) {
            // Applies the same filter as the line version; only the capability check differs,
            // through the waypoint overload of isObjectSyncAllowed.
            exploreDeviceManager.getAllDevices()
                .mapNotNull { device ->
                    val activeCollectionUuid = collectionListDao.loadActiveCollectionUuid(device.unitId)?.collectionUuid
                    val collection = activeCollectionUuid?.let { collectionDao.getCollectionSuspend(it) }
                    if (device.connectionStatus == ConnectionStatus.CONNECTED &&
                        isObjectSyncAllowed(model, device.unitId) &&
                        activeCollectionUuid != null &&
                        activeCollectionUuid != WellKnownUuids.firstUuid &&
                        collection != null
                    ) {
                        device to collection
                    } else {
                        null
                    }
                }
        }

    /**
     * Unlike the device query, this walks paired addresses and neither checks connection status
     * nor loads the collection. A paired but disconnected unit with an active collection therefore
     * makes it true. any stops at the first unit that qualifies, and the call runs on the caller's
     * dispatcher.
     */
    suspend fun hasConnectedDeviceSyncedWithCollection(model: LineDetailsModel): Boolean =
        exploreDeviceManager.getPairedAddresses().any { unitId ->
            val hasActiveCollection = collectionListDao.loadActiveCollectionUuid(unitId)?.collectionUuid
                .let { it != null && it != WellKnownUuids.firstUuid }
            hasActiveCollection && isObjectSyncAllowed(model, unitId)
        }

    /**
     * Uses the same per-unit test as the line version, but with the waypoint capability rule.
     */
    suspend fun hasConnectedDeviceSyncedWithCollection(model: WaypointDetailsModel): Boolean =
        exploreDeviceManager.getPairedAddresses().any { unitId ->
            val hasActiveCollection = collectionListDao.loadActiveCollectionUuid(unitId)?.collectionUuid
                .let { it != null && it != WellKnownUuids.firstUuid }
            hasActiveCollection && isObjectSyncAllowed(model, unitId)
        }

    /**
     * Capabilities come from deviceDao.unregister(unitId). For WGS84, only courses need the
     * COURSES capability. For GCJ02, the GCJ02 capability is always required, and courses need
     * COURSES as well. Example: a GCJ02 course is refused with capabilities {GCJ02} and allowed
     * with {GCJ02, COURSES}; a GCJ02 track is allowed with {GCJ02} alone.
     */
    suspend fun isObjectSyncAllowed(model: LineDetailsModel, unitId: UnitId): Boolean =
        when (model.coordinateSystem) {
            GeoCoordinateSystem.WGS84 ->
                when (model.lineType) {
                    LineType.COURSE -> deviceDao.unregister(unitId).contains(
                        ExploreLibrarySyncService.SyncCapability.COURSES,
                    )

                    else -> true
                }

            GeoCoordinateSystem.GCJ02 ->
                deviceDao
                    .unregister(unitId)
                    .let { capabilities ->
                        capabilities.contains(ExploreLibrarySyncService.SyncCapability.GCJ02) &&
                            !(
                                model.lineType == LineType.COURSE &&
                                    !capabilities.contains(
                                        ExploreLibrarySyncService.SyncCapability.COURSES,
                                    )
                                )
                    }
        }

    /**
     * The coordinate system is taken from GeoPointConverter.convert applied to the waypoint's
     * point. WGS84 points are allowed without reading any capabilities. GCJ02 points need only the
     * GCJ02 capability, because points have no course rule.
     */
    suspend fun isObjectSyncAllowed(model: WaypointDetailsModel, unitId: UnitId): Boolean =
        when (
            GeoPointConverter.convert(model.waypointPoint)
                .coordinateSystem
        ) {
            GeoCoordinateSystem.WGS84 -> true
            GeoCoordinateSystem.GCJ02 ->
                deviceDao
                    .unregister(unitId)
                    .contains(ExploreLibrarySyncService.SyncCapability.GCJ02)
        }

    /**
     * True only when some paired unit qualifies and the prompt setting is enabled. Because &&
     * short-circuits, the setting is read only after the device check passes.
     */
    suspend fun shouldShowAddToDeviceCollectionDialog(model: LineDetailsModel) =
        withContext(dispatcherProvider.io) {
            val hasConnectedDeviceSyncedWithCollection = hasConnectedDeviceSyncedWithCollection(model)

            hasConnectedDeviceSyncedWithCollection && addToDeviceCollectionSettingRepository.isPromptEnabled
        }

    /**
     * Makes the same decision for waypoints, running the device check on the IO dispatcher before
     * reading the prompt setting.
     */
    suspend fun shouldShowAddToDeviceCollectionDialog(model: WaypointDetailsModel) =
        withContext(dispatcherProvider.io) {
            val hasConnectedDeviceSyncedWithCollection = hasConnectedDeviceSyncedWithCollection(model)

            hasConnectedDeviceSyncedWithCollection && addToDeviceCollectionSettingRepository.isPromptEnabled
        }
}

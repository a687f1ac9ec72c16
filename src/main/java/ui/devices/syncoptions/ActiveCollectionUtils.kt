/*
 * Builds the rows of a device's collection list by combining four reactive sources: the device's
 * collections, the largest line size per collection, the unit IDs each collection is synced to,
 * and a map from unit ID to device name. combineLatest emits nothing until every source has
 * emitted once. After that it rebuilds every row whenever any source changes.
 */
package ui.devices.syncoptions

import com.garmin.explore.library.database.CollectionDatabase
import com.garmin.explore.library.datastore.CollectionLineStore
import devices.toParcelableUnitId
import app.coordinates.CollectionNameFormatter
import io.reactivex.Flowable
import io.reactivex.Observable
import app.library.entity.CollectionDao
import app.library.entity.TransactionDao
import ui.collection.CollectionOrAllName
import ui.devices.CollectionItemModel
import ui.devices.DeviceFragmentHelper
import app.device.UnitId

/**
 * Holds the stores, device helper, name formatter and point-count cache that
 * getFormattedCollectionsWithSyncedListForDevice reads from.
 */
class ActiveCollectionUtils constructor
        (private val collectionDatabase: CollectionDatabase,
        private val collectionDao: CollectionLineStore,
        private val deviceFragmentHelper: DeviceFragmentHelper,
        private val transactionDao: TransactionDao,
        private val collectionListDao: CollectionDao,
        private val collectionFormatter: CollectionNameFormatter,
        private val pointCountCache: PointCountCache) {

    /**
     *  Observe the collections of the specified device
     *  and add the names of the devices each collection is synced to
     */
    fun getFormattedCollectionsWithSyncedListForDevice(
            deviceUnitId: UnitId
    ): Observable<List<CollectionItemModel>> {

        // Each publisher is turned into an Observable so it can be combined with the Observable
        // from getGarminDevicesModel.
        val collections = Flowable.fromPublisher(collectionDao.getCollectionsForDeviceUnitId(deviceUnitId)).toObservable()
        // Subscribes to the same collection query again. switchMap drops a pending size lookup
        // when a newer collection list arrives, so the sizes follow the latest set of UUIDs.
        val collectionLargestTracks =
            Flowable.fromPublisher(collectionDao.getCollectionsForDeviceUnitId(deviceUnitId)).toObservable().switchMap { collectionOverviews ->
                pointCountCache.getCollectionsLargestLines(
                    collectionOverviews.map { it.collectionUuid }
                ).toObservable()
            }
        // Indexed below by collection UUID; each entry holds the unit IDs that the collection is
        // synced to.
        val collectionsWithSyncedList = Flowable.fromPublisher(collectionDao.getUnitIdsSyncedWithCollections()).toObservable()

        val devicesNamesMap = deviceFragmentHelper
            .getGarminDevicesModel()
            .map { devicesModel ->
                val devices = devicesModel.registeredDevices + devicesModel.gcmDevices
                // associate keeps the last entry for a repeated unitId, and gcmDevices come after
                // registeredDevices, so a name from gcmDevices wins when both lists hold the same
                // unit.
                devices.associate { it.unitId to it.deviceName }
            }

        return Observable.combineLatest(
                collections,
                collectionLargestTracks,
                collectionsWithSyncedList,
                devicesNamesMap) {
                collections,
                collectionLargestTracks,
                collectionsWithSyncedList,
                devicesNamesMap ->

            collections.map {

                // Each collection name goes through CollectionOrAllName and the formatter before
                // it is turned into a plain string.
                CollectionItemModel(
                    collectionUUID = it.collectionUuid,
                    collectionName = collectionFormatter.formatCollectionName(
                    CollectionOrAllName.create(
                            it.collectionUuid,
                        it.collectionName
                    )
                ).toString(),
                    syncedWith = collectionsWithSyncedList[it.collectionUuid]?.mapNotNull {
                            // Synced IDs are converted to the map's key type, and any unit with no
                            // known name is dropped. For example, units named "Hiker" and "Boat"
                            // give "Hiker, Boat", while a collection with no entry gives an empty
                            // string.
                            devicesNamesMap[it.toParcelableUnitId()]
                    }?.joinToString(", ").orEmpty(),
                    collectionEnabled = it.isCollectionEnabled,
                    numWaypoints = it.numWaypoints,
                    numTracks = it.numTracks,
                    numRoutes = it.numRoutes,
                    numCourses = it.numCourses,
                    numActivities = it.numActivities,
                    largestTrackSize = collectionLargestTracks[it.collectionUuid])
            }
        }
    }
}

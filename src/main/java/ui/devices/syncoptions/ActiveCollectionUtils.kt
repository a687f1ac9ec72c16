package ui.devices.syncoptions

import com.garmin.explore.library.database.CollectionDatabase
import com.garmin.explore.library.datastore.CollectionLineStore
import devices.toParcelableUnitId
import app.coordinates.CollectionNameFormatter
import rx.Observable2
import app.library.entity.CollectionDao
import app.library.entity.TransactionDao
import ui.collection.CollectionOrAllName
import ui.devices.CollectionItemModel
import ui.devices.DeviceFragmentHelper
import app.device.UnitId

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
    ): Observable2<List<CollectionItemModel>> {

        // These are two separate subscriptions to the same query, so one change can briefly pair
        // new collections with old track sizes.
        val collections = collectionDao.getCollectionsForDeviceUnitId(deviceUnitId).toObservable()
        // switchMap drops a lookup still in progress when the collection list changes, so only
        // sizes for the newest list arrive.
        val collectionLargestTracks =
            collectionDao.getCollectionsForDeviceUnitId(deviceUnitId).toObservable().switchMap { collectionOverviews ->
                pointCountCache.getCollectionsLargestLines(
                    collectionOverviews.map { it.collectionUuid }
                ).toObservable()
            }
        val collectionsWithSyncedList = collectionDao.getUnitIdsSyncedWithCollections().toObservable()

        val devicesNamesMap = deviceFragmentHelper
            .garminDevicesModel
            .map { devicesModel ->
                val devices = devicesModel.registeredDevices + devicesModel.gcmDevices
                // If both lists hold the same parcelableUnitId, the gcmDevices name wins because
                // associate keeps the last entry.
                devices.associate { it.parcelableUnitId to it.displayName }
            }

        // Nothing is emitted until all four sources have emitted at least once.
        return Observable2.combineLatest(
                collections,
                collectionLargestTracks,
                collectionsWithSyncedList,
                devicesNamesMap) {
                collections,
                collectionLargestTracks,
                collectionsWithSyncedList,
                devicesNamesMap ->

            collections.map {

                // largestTrackSize is null for a collection the cache returned no entry for.
                CollectionItemModel(
                    uuid = it.collectionUuid,
                    name = collectionFormatter.formatCollectionName(
                    CollectionOrAllName.factory.from(
                            it.collectionUuid,
                        it.collectionName
                    )
                ).toString(),
                    syncDestinations = collectionsWithSyncedList[it.collectionUuid]?.mapNotNull {
                            // Synced devices with no known name are skipped, and a collection not
                            // synced anywhere gets an empty string.
                            devicesNamesMap[toParcelableUnitId(it)]
                    }?.joinToString(", ").orEmpty(),
                    collectionEnabled = it.isCollectionEnabled,
                    totalWaypoints = it.numWaypoints,
                    totalTracks = it.numTracks,
                    totalRoutes = it.numRoutes,
                    totalCourses = it.numCourses,
                    totalActivities = it.numActivities,
                    largestTrackSize = collectionLargestTracks[it.collectionUuid])
            }
        }
    }
}

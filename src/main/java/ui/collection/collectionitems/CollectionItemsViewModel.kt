/*
 * Deletes a mixed set of collection items off the calling thread. performDelete splits the set by
 * item type and sends each type's UUIDs to its own DeleteDao call, all stamped with one
 * transaction time. It removes dog-track entries by unit id, then drops stored line data for every
 * UUID except dog tracks.
 */
package ui.collection.collectionitems

import androidx.lifecycle.ViewModel
import com.garmin.sync.TransactionKey
import io.reactivex.schedulers.Schedulers
import app.device.UnitId
import app.tracking.ServiceProvider
import librarydata.LineDataStore
import app.library.entity.DeleteDao
import app.library.entity.TransactionDao

class CollectionItemsViewModel(
    private val transactionDao: TransactionDao,
    private val deleteDao: DeleteDao,
    private val lineDataStore: LineDataStore,
    private val trackedDeviceLocationDao: ServiceProvider
) : ViewModel() {

    fun deleteItems(itemsToDelete: Set<UUIDAndItemType>) {
        // The work is posted to the RxJava io scheduler and deleteItems returns at once, so the
        // caller gets no completion signal.
        Schedulers.io().scheduleDirect {
            performDelete(itemsToDelete)
        }
    }

    private fun performDelete(itemsToDelete: Set<UUIDAndItemType>) {
        // This is read once, so every DeleteDao call below records the same transaction time.
        val transactionTime = transactionDao.getTransactionTime(TransactionKey.CURRENT)
        // Each item falls into at most one list by its type. Items whose type matches none of the
        // six filters are ignored.
        val waypointUUIDs = itemsToDelete.filter { it.itemType === ItemType.WAYPOINT }.map { it.uuid }
        val trackUUIDs = itemsToDelete.filter { it.itemType === ItemType.TRACK }.map { it.uuid }
        val routeUUIDs = itemsToDelete.filter { it.itemType === ItemType.ROUTE }.map { it.uuid }
        val courseUUIDs = itemsToDelete.filter { it.itemType === ItemType.COURSE }.map { it.uuid }
        val activityUUIDs = itemsToDelete.filter { it.itemType === ItemType.ACTIVITY }.map { it.uuid }
        // dog tracks carry the unit id in the low bits of their UUID
        val unitIDs = itemsToDelete
            .filter { it.itemType === ItemType.DOG_TRACK }
            .map { UnitId(it.uuid.leastSignificantBits.toInt().toUInt()) }

        deleteDao.insertDeletes(waypointUUIDs, transactionTime)
        deleteDao.deleteDeletesImmediate(trackUUIDs, transactionTime)
        deleteDao.purgeDeletes(routeUUIDs, transactionTime)
        deleteDao.markDeletesSynced(courseUUIDs, transactionTime)
        deleteDao.deleteActivitiesImmediate(activityUUIDs, transactionTime, true)
        // Each unit id comes from the low 32 bits of a dog-track UUID. For example,
        // leastSignificantBits 0x00000000FFFFFFFF becomes Int -1 and then UInt 4294967295.
        trackedDeviceLocationDao.deleteByUnitIds(unitIDs)

        (waypointUUIDs + trackUUIDs + routeUUIDs + courseUUIDs + activityUUIDs).forEach {
            // Dog-track UUIDs are not in this list, so line data is removed only for the other
            // five types.
            lineDataStore.removeLineData(it)
        }
    }
}

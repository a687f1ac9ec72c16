/*
 * Wraps one Room database and builds the app's data-access wrappers on top of its Room DAOs. The
 * wrappers share a single transaction DAO, collection DAO and change notifier. Changes reach
 * subscribers of sessionStore through a publish relay held by changeNotifier. Both dataset methods
 * call dispatchChanges once their body has finished, whether it succeeded or threw. Several
 * wrappers also receive this object itself, and the getters only hand out the instances built
 * during construction.
 */
package com.garmin.explore.library.database

import androidx.room.InvalidationTracker
import androidx.room.withTransaction

import com.garmin.explore.library.database.dao.ApplicationDaoImpl
import com.garmin.explore.library.database.dao.CollectionDaoImpl
import com.garmin.explore.library.database.dao.CollectionListDaoImpl
import com.garmin.explore.library.database.dao.CollectionRulesDaoImpl
import com.garmin.explore.library.database.dao.CollectionTransactionDaoImpl
import com.garmin.explore.library.database.dao.CollectionUpdateDaoImpl
import com.garmin.explore.library.database.dao.DeleteDaoImpl
import com.garmin.explore.library.database.dao.DeviceDaoImpl
import com.garmin.explore.library.database.dao.HuntCollectionDaoImpl
import com.garmin.explore.library.database.dao.LineUpdateDaoImpl
import com.garmin.explore.library.database.dao.MapCollectionHideDaoImpl
import com.garmin.explore.library.database.dao.WaypointUpdateDaoImpl
import com.garmin.explore.library.database.dao.CollectionUuidDaoImpl
import com.garmin.explore.library.database.dao.ChunkedCountDaoImpl
import com.garmin.explore.library.database.dao.ChunkedLineDao
import com.garmin.explore.library.database.dao.CoordinateSystemDaoImpl
import com.garmin.explore.library.database.dao.CursorDaoImpl
import com.garmin.explore.library.database.dao.CursorQueryDao
import com.garmin.explore.library.database.dao.WaypointSymbolDaoImpl
import com.garmin.explore.library.datastore.CollectionLineStore
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import app.library.entity.ImportExportRepository

class CollectionDatabase internal constructor(
    roomDb: RoomCollectionDatabase,
    collectionRoomDao: CollectionDaoImpl.CollectionRoomDao,
    collectionTransactionRoomDao: CollectionTransactionDaoImpl.TransactionRoomDao,
    deleteRoomDao: DeleteDaoImpl.DeleteRoomDao,
    lineRoomDao: ChunkedLineDao.RoomLineDao,
    waypointUpdateRoomDao: WaypointUpdateDaoImpl.RoomWaypointUpdateDao,
    lineUpdateRoomDao: LineUpdateDaoImpl.LineUpdateRoomDao,
    collectionUpdateRoomDao: CollectionUpdateDaoImpl.CollectionRoomDao,
    transactionIdUpdateRoomDao: ChunkedCountDaoImpl.RoomCountDao,
    collectionListDaoRoomDao: CollectionListDaoImpl.CollectionListRoomDao,
    collectionRulesRoomDao: CollectionRulesDaoImpl.CollectionRulesRoomDao,
    mapCollectionHideRoomDao: MapCollectionHideDaoImpl.RoomMapCollectionDao,
    recentWaypointSymbolRoomDao: WaypointSymbolDaoImpl.RoomWaypointSymbolDao,
    contentProviderRoomDao: CursorDaoImpl.RoomCursorDao,
    deviceRoomDao: DeviceDaoImpl.DeviceRoomDao,
    applicationRoomDao: ApplicationDaoImpl.ApplicationRoomDao,
    userDataCoordinateSystemRoomDao: CoordinateSystemDaoImpl.RoomCoordinateSystemDao,
    syncEventRoomDao: CollectionUuidDaoImpl.RoomCollectionUuidDao,
    huntCollectionRoomDao: HuntCollectionDaoImpl.HuntCollectionRoomDao
) : ImportExportRepository , SessionStoreProvider {

    /**
     * This is kept for transactions, clearing and the invalidation tracker; changeNotifier gets
     * the same database through the constructor parameter.
     */
    private val roomDatabase = roomDb

    /**
     * Runs body inside Room's suspending transaction, which commits only if the block returns
     * normally. Exceptions that are not RuntimeException are wrapped in one, while runtime ones
     * pass through unchanged. dispatchChanges sits in finally inside the transaction block, so it
     * fires before the commit or rollback and also when body throws.
     */
    override suspend fun <T> importDataset(body: suspend () -> T): T {
        return roomDatabase.withTransaction {
            try {
                body()
            } catch(e: RuntimeException) {
                throw e
            } catch(e: java.lang.Exception) {
                throw RuntimeException("Exception in transaction", e)
            } finally {
                changeNotifier.dispatchChanges()
            }
        }
    }

    /**
     * If body throws, setTransactionSuccessful is skipped and endTransaction rolls back. Here
     * dispatch runs after endTransaction, unlike in importDataset, and still runs on
     * failure.
     */
    override fun <T> exportDataset(body: () -> T): T {
        roomDatabase.beginTransaction()
        try {
            val result = body()
            roomDatabase.setTransactionSuccessful()
            return result
        } catch(e: RuntimeException) {
            throw e
        } catch(e: java.lang.Exception) {
            // This wraps the same way as importDataset: a non-runtime exception becomes the cause
            // of a RuntimeException.
            throw RuntimeException("Exception in transaction", e)
        } finally {
            roomDatabase.endTransaction()
            changeNotifier.dispatchChanges()
        }
    }

    /**
     * PublishRelay never completes or errors and replays nothing, so a subscriber to sessionStore
     * only sees changes dispatched after it subscribed.
     */
    private val changeRelay: Relay<CollectionDatabaseChange> = PublishRelay.create()
    /**
     * Exposed typed as Observable, so the Relay type stays out of the public signature.
     */
    override val sessionStore: Observable<CollectionDatabaseChange> = changeRelay

    /**
     * Deletes all rows through Room without calling changeNotifier, so sessionStore emits nothing
     * for it.
     */
    fun clearAllTables() = roomDatabase.clearAllTables()

    /**
     * Properties initialize in declaration order, so transactionDao, changeNotifier and
     * collectionDao must stay above the wrappers that take them, or those wrappers would receive
     * null.
     */
    private val transactionDao: app.library.entity.TransactionDao = CollectionTransactionDaoImpl(collectionTransactionRoomDao)

    /**
     * This must come after changeRelay, which it needs. importDataset and exportDataset read it
     * only when they are called, so their position above is fine.
     */
    private val changeNotifier: CollectionOperations = CollectionDatabaseChangeRelayWrapper(changeRelay, roomDb)

    private val collectionDao: CollectionLineStore = CollectionDaoImpl(collectionRoomDao, changeNotifier)

    /**
     * This wrapper gets the database itself while properties declared further down are still null,
     * so its constructor must not use their getters.
     */
    private val collectionListDao: app.library.entity.CollectionDao = CollectionListDaoImpl(collectionListDaoRoomDao, transactionDao, collectionDao, this)

    private val collectionRulesDao: app.library.entity.CollectionRulesDao = CollectionRulesDaoImpl(collectionRulesRoomDao)

    private val lineDao: app.library.entity.LineDao = ChunkedLineDao(lineRoomDao)

    private val waypointUpdateDao: app.library.entity.ItemUpdateDao = WaypointUpdateDaoImpl(waypointUpdateRoomDao, transactionDao, this, changeNotifier)

    private val lineUpdateDao:  app.library.entity.PointUpdateDao = LineUpdateDaoImpl(lineUpdateRoomDao, transactionDao, this, changeNotifier)

    private val collectionUpdateDao: app.library.entity.CollectionWriteDao  = CollectionUpdateDaoImpl(collectionUpdateRoomDao, transactionDao, this, changeNotifier)

    private val transactionIdUpdateDao: app.library.entity.CountDao = ChunkedCountDaoImpl(transactionIdUpdateRoomDao)

    /**
     * This wrapper takes this object and collectionDao but no change notifier, unlike the update
     * and delete wrappers.
     */
    private val mapCollectionHideDao: app.library.entity.SyncControl = MapCollectionHideDaoImpl(this, collectionDao, mapCollectionHideRoomDao)

    /**
     * This must come after collectionListDao, which it takes; it is the only wrapper given both
     * the collection and the list DAOs.
     */
    private val deleteDao : app.library.entity.DeleteDao  = DeleteDaoImpl(deleteRoomDao, this, collectionDao, collectionListDao, changeNotifier)

    private val recentWaypointSymbolDao: app.library.entity.WaypointSymbolDao = WaypointSymbolDaoImpl(recentWaypointSymbolRoomDao)

    private val contentProviderDao: CursorQueryDao = CursorDaoImpl(contentProviderRoomDao)

    private val deviceDao:  app.library.entity.ExploreSyncDao = DeviceDaoImpl(deviceRoomDao)

    private val applicationDao:  app.library.entity.SyncSession = ApplicationDaoImpl(applicationRoomDao)

    private val userDataCoordinateSystemDao: app.library.entity.CoordinateSystemDao = CoordinateSystemDaoImpl(userDataCoordinateSystemRoomDao)

    private val syncEventDao: app.library.entity.SyncDao = CollectionUuidDaoImpl(syncEventRoomDao)

    /**
     * This wrapper shares transactionDao and collectionDao with the list and update wrappers, so
     * all of them work on the same instances.
     */
    private val huntCollectionDao : app.library.entity.SourceFlow = HuntCollectionDaoImpl(huntCollectionRoomDao, transactionDao, collectionDao)
    /**
     * Each getter returns the single instance built during construction, so repeated calls always
     * yield the same object.
     */
    fun getApplicationDao():  app.library.entity.SyncSession {
        return this.applicationDao
    }

    fun getCollectionDao(): CollectionLineStore {
        return this.collectionDao
    }

    fun getCollectionListDao(): app.library.entity.CollectionDao {
        return this.collectionListDao
    }

    fun getCollectionRulesDao(): app.library.entity.CollectionRulesDao {
        return this.collectionRulesDao
    }

    fun getTransactionDao(): app.library.entity.TransactionDao {
        return this.transactionDao
    }

    fun getCollectionUpdateDao(): app.library.entity.CollectionWriteDao {
        return this.collectionUpdateDao
    }

    fun getContentProviderDao(): CursorQueryDao {
        return this.contentProviderDao
    }

    fun getDeleteDao(): app.library.entity.DeleteDao {
        return this.deleteDao
    }

    fun getDeviceDao(): app.library.entity.ExploreSyncDao {
        return this.deviceDao
    }

    fun getHuntCollectionDao(): app.library.entity.SourceFlow {
        return this.huntCollectionDao
    }

    /**
     * Returns Room's own table invalidation tracker, which is separate from the sessionStore
     * change stream.
     */
    fun getInvalidationTracker(): InvalidationTracker {
        return this.roomDatabase.invalidationTracker
    }

    fun getLineDao(): app.library.entity.LineDao {
        return this.lineDao
    }

    fun getLineUpdateDao(): app.library.entity.PointUpdateDao {
        return this.lineUpdateDao
    }

    fun getMapCollectionHideDao(): app.library.entity.SyncControl {
        return this.mapCollectionHideDao
    }

    fun getRecentWaypointSymbolDao(): app.library.entity.WaypointSymbolDao {
        return this.recentWaypointSymbolDao
    }

    fun getSyncEventDao(): app.library.entity.SyncDao {
        return this.syncEventDao
    }

    fun getTransactionIdUpdateDao(): app.library.entity.CountDao {
        return this.transactionIdUpdateDao
    }

    fun getUserDataCoordinateSystemDao(): app.library.entity.CoordinateSystemDao {
        return this.userDataCoordinateSystemDao
    }

    fun getWaypointUpdateDao(): app.library.entity.ItemUpdateDao {
        return this.waypointUpdateDao
    }


}

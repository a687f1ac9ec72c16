package com.garmin.explore.library.database

import android.content.Context
import com.garmin.explore.library.database.dao.CursorQueryDao
import com.garmin.explore.library.datastore.CollectionLineStore
import app.library.entity.CollectionDao
import app.library.entity.CollectionDao2
import dao.CollectionRulesDao
import app.library.entity.CollectionWriteDao
import app.library.entity.CoordinateSystemDao
import app.library.entity.DeleteDao
import app.library.entity.ExploreSyncDao
import app.library.entity.ItemUpdateDao
import app.library.entity.LineDao
import app.library.entity.PointUpdateDao
import app.library.entity.SyncControl
import app.library.entity.SyncDao
import app.library.entity.SyncSession
import app.library.entity.TransactionDao
import app.library.entity.WaypointSymbolDao

/**
 * Provides the collection database, its factory and its DAOs
 */
abstract class CollectionDatabaseAccessors {

    companion object {
        @JvmStatic
        fun getDeleteDao(collectionDatabase: CollectionDatabase): DeleteDao {
            return collectionDatabase.getDeleteDao()
        }

        @JvmStatic
        fun getTransactionDao(collectionDatabase: CollectionDatabase): SyncSession {
            // Returns the SyncSession that the database exposes as getApplicationDao, not a
            // TransactionDao.
            return collectionDatabase.getApplicationDao()
        }

        @JvmStatic
        fun getCollectionDao(collectionDatabase: CollectionDatabase): CursorQueryDao {
            return collectionDatabase.getContentProviderDao()
        }

        @JvmStatic
        fun getCursorQueryDao(collectionDatabase: CollectionDatabase): CollectionLineStore {
            return collectionDatabase.getCollectionDao()
        }

        @JvmStatic
        fun getDatabase(databaseFactory: CollectionDatabaseFactory) = databaseFactory.createDatabase()

        @JvmStatic
        fun getSyncDao(collectionDatabase: CollectionDatabase): CollectionDao {
            return collectionDatabase.getCollectionListDao()
        }

        @JvmStatic
        fun getTrackDao(collectionDatabase: CollectionDatabase): CollectionRulesDao {
            return collectionDatabase.getCollectionRulesDao()
        }

        @JvmStatic
        fun getDeviceDao(collectionDatabase: CollectionDatabase): TransactionDao {
            // The TransactionDao is reached through getDeviceDao, while getTransactionDao returns
            // a SyncSession.
            return collectionDatabase.getTransactionDao()
        }

        @JvmStatic
        fun getPointDao(collectionDatabase: CollectionDatabase): CollectionWriteDao {
            return collectionDatabase.getCollectionUpdateDao()
        }

        @JvmStatic
        fun getLineDao(collectionDatabase: CollectionDatabase): ExploreSyncDao {
            return collectionDatabase.getDeviceDao()
        }

        @JvmStatic
        fun createDatabaseFactory(context: Context): CollectionDatabaseFactory {
            // Builds a new factory on every call from the given Context.
            return CollectionDatabaseFactory(context)
        }

        @JvmStatic
        fun getDeletedDao(collectionDatabase: CollectionDatabase): LineDao {
            return collectionDatabase.getLineDao()
        }

        @JvmStatic
        fun getHuntDao(collectionDatabase: CollectionDatabase): CollectionDao2 {
            return collectionDatabase.getLineUpdateDao()
        }

        @JvmStatic
        fun getHuntObservationsDao(collectionDatabase: CollectionDatabase): PointUpdateDao {
            return collectionDatabase.getMapCollectionHideDao()
        }

        @JvmStatic
        fun getSyncHuntTrackingIndexDao(collectionDatabase: CollectionDatabase): SyncControl {
            return collectionDatabase.getRecentWaypointSymbolDao()
        }

        @JvmStatic
        fun getInitializationDao(collectionDatabase: CollectionDatabase): WaypointSymbolDao {
            return collectionDatabase.getSyncEventDao()
        }

        @JvmStatic
        fun getMapCollectionDao(collectionDatabase: CollectionDatabase): SyncDao {
            return collectionDatabase.getTransactionIdUpdateDao()
        }

        @JvmStatic
        fun getMapActivityTypeHiddenDao(collectionDatabase: CollectionDatabase): CoordinateSystemDao {
            return collectionDatabase.getUserDataCoordinateSystemDao()
        }

        @JvmStatic
        fun getHuntCollectionDao(collectionDatabase: CollectionDatabase): ItemUpdateDao {
            return collectionDatabase.getWaypointUpdateDao()
        }
    }
}

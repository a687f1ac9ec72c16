/*
 * Wires the collection database for dependency injection as a chain of static factory methods. A
 * Context builds a CollectionDatabaseFactory, the factory's createDatabase produces the
 * CollectionDatabase, and each remaining method takes that database and hands back one of its
 * accessors, typed as the interface a caller asks for. The database is the only shared state, so
 * every accessor returned here is tied to whichever database instance is passed in. Callers must
 * build the factory first and the database second before they can obtain any accessor. No method
 * here caches or checks what it receives.
 */
package com.garmin.explore.library.database

import android.content.Context
import com.garmin.explore.library.database.dao.CursorQueryDao
import com.garmin.explore.library.datastore.CollectionLineStore
import app.library.entity.CollectionDao
import app.library.entity.CollectionRulesDao
import app.library.entity.CollectionWriteDao
import app.library.entity.CoordinateSystemDao
import app.library.entity.CountDao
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
abstract class CollectionDatabaseModule {

    companion object {
        @JvmStatic
        fun provideDeleteDao(collectionDatabase: CollectionDatabase): DeleteDao {
            return collectionDatabase.getDeleteDao()
        }

        /**
         * The SyncSession handed out is the database's application DAO, so code asking for a
         * session gets that object's implementation.
         */
        @JvmStatic
        fun provideSyncSession(collectionDatabase: CollectionDatabase): SyncSession {
            return collectionDatabase.getApplicationDao()
        }

        @JvmStatic
        fun provideCursorQueryDao(collectionDatabase: CollectionDatabase): CursorQueryDao {
            return collectionDatabase.getContentProviderDao()
        }

        @JvmStatic
        fun provideCollectionLineStore(collectionDatabase: CollectionDatabase): CollectionLineStore {
            return collectionDatabase.getCollectionDao()
        }

        /**
         * Calls createDatabase on every invocation; whether callers share one database depends on
         * the factory and on how this provider is scoped.
         */
        @JvmStatic
        fun provideCollectionDatabase(databaseFactory: CollectionDatabaseFactory) = databaseFactory.createDatabase()

        @JvmStatic
        fun provideCollectionDao(collectionDatabase: CollectionDatabase): CollectionDao {
            return collectionDatabase.getCollectionListDao()
        }

        /**
         * Supplies the CollectionRulesDao from getCollectionRulesDao, separately from the
         * CollectionDao that provideCollectionDao returns.
         */
        @JvmStatic
        fun provideCollectionDao2(collectionDatabase: CollectionDatabase): CollectionRulesDao {
            return collectionDatabase.getCollectionRulesDao()
        }

        @JvmStatic
        fun provideTransactionDao(collectionDatabase: CollectionDatabase): TransactionDao {
            return collectionDatabase.getTransactionDao()
        }

        @JvmStatic
        fun provideCollectionWriteDao(collectionDatabase: CollectionDatabase): CollectionWriteDao {
            return collectionDatabase.getCollectionUpdateDao()
        }

        @JvmStatic
        fun provideExploreSyncDao(collectionDatabase: CollectionDatabase): ExploreSyncDao {
            return collectionDatabase.getDeviceDao()
        }

        /**
         * Needs only a Context and starts the chain, since provideCollectionDatabase consumes the
         * factory it returns.
         */
        @JvmStatic
        fun provideCollectionDatabaseFactory(context: Context): CollectionDatabaseFactory {
            return CollectionDatabaseFactory(context)
        }

        @JvmStatic
        fun provideLineDao(collectionDatabase: CollectionDatabase): LineDao {
            return collectionDatabase.getLineDao()
        }

        @JvmStatic
        fun providePointUpdateDao(collectionDatabase: CollectionDatabase): PointUpdateDao {
            return collectionDatabase.getLineUpdateDao()
        }

        /**
         * SyncControl requests are answered with the database's map collection hide DAO.
         */
        @JvmStatic
        fun provideSyncControl(collectionDatabase: CollectionDatabase): SyncControl {
            return collectionDatabase.getMapCollectionHideDao()
        }

        @JvmStatic
        fun provideWaypointSymbolDao(collectionDatabase: CollectionDatabase): WaypointSymbolDao {
            return collectionDatabase.getRecentWaypointSymbolDao()
        }

        @JvmStatic
        fun provideSyncDao(collectionDatabase: CollectionDatabase): SyncDao {
            return collectionDatabase.getSyncEventDao()
        }

        /**
         * CountDao is served by the database's transaction id update DAO.
         */
        @JvmStatic
        fun provideCountDao(collectionDatabase: CollectionDatabase): CountDao {
            return collectionDatabase.getTransactionIdUpdateDao()
        }

        @JvmStatic
        fun provideCoordinateSystemDao(collectionDatabase: CollectionDatabase): CoordinateSystemDao {
            return collectionDatabase.getUserDataCoordinateSystemDao()
        }

        @JvmStatic
        fun provideItemUpdateDao(collectionDatabase: CollectionDatabase): ItemUpdateDao {
            return collectionDatabase.getWaypointUpdateDao()
        }
    }
}

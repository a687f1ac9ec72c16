/*
 * Binds the asset tracking database, three of its DAOs and the collection database's hunt
 * collection DAO into the singleton component. Only the database is built from the context. Each
 * DAO provider takes the database as input, so Dagger creates the database first. No provider here
 * is scoped.
 */
package app.di3

import android.content.Context
import app.library.entity.SourceFlow
import app.tracking.HandheldTrackedDeviceDao
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao
import com.garmin.assettracking.database.AssetTrackingDatabaseProvider
import com.garmin.explore.library.database.CollectionDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The asset tracking database, its tracked-device, handheld and location DAOs and the collection
 * database's hunt collections, as AssetTrackingDatabaseFactory, AssetTrackingRepositoryFactory,
 * DatabaseCoordinatorFactory, DatabaseRepositoryFactory and CollectionRepositoryFactory ask for them.
 */
@Module
@InstallIn(SingletonComponent::class)
object CollectionsModel {
    /**
     * Being unscoped, this runs create again for every injection that needs the provider type.
     */
    @Provides
    @JvmStatic
    fun provideAssetTrackingDatabase(context: Context): AssetTrackingDatabaseProvider {
        return AssetTrackingDatabaseProvider.create(context)
    }

    @Provides
    @JvmStatic
    fun provideAssetTrackingRepository(provider: AssetTrackingDatabaseProvider): TrackedDeviceDao {
        return provider.trackedDeviceDao()
    }

    @Provides
    @JvmStatic
    fun provideDatabaseCoordinator(provider: AssetTrackingDatabaseProvider): HandheldTrackedDeviceDao {
        return provider.handheldTrackedDeviceDao()
    }

    /**
     * The DAO is bound as ServiceProvider, so it must be assignable to that type. The same holds
     * for the two DAO providers above and their declared types.
     */
    @Provides
    @JvmStatic
    fun provideDatabaseRepository(provider: AssetTrackingDatabaseProvider): ServiceProvider {
        return provider.trackedDeviceLocationDao()
    }

    @Provides
    @JvmStatic
    fun provideCollectionRepository(database: CollectionDatabase): SourceFlow {
        return database.getHuntCollectionDao()
    }
}

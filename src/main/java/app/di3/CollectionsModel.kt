package app.di3

import android.content.Context
import app.library.entity.SourceFlow
import app.tracking.TrackedDeviceDao
import com.garmin.assettracking.database.AssetTrackingDatabaseProvider
import com.garmin.explore.library.database.CollectionDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The asset tracking database, its tracked-device DAO and the collection database's hunt
 * collections, as AssetTrackingDatabaseFactory, AssetTrackingRepositoryFactory and
 * CollectionRepositoryFactory ask for them.
 */
@Module
@InstallIn(SingletonComponent::class)
object CollectionsModel {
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
    fun provideCollectionRepository(database: CollectionDatabase): SourceFlow {
        return database.getHuntCollectionDao()
    }
}

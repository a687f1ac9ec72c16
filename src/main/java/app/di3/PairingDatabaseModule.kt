/*
 * Exposes the pairing database's DAOs through a two-level chain. PairingDatabaseProvider creates a
 * ConnectCapabilitiesDaoProvider and a GcmCacheDaoProvider, and each DAO is then taken from one of
 * those. None of these providers is scoped, so every injection of a DAO walks the chain again,
 * starting with a new PairingDatabaseProvider built from the injected Context.
 */
package app.di3

import android.content.Context
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.OrphanDeviceDao
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PairingDatabaseModule {

    @Provides
    @JvmStatic
    fun createDatabaseFactory(context: Context): PairingDatabaseProvider {
        return PairingDatabaseProvider(context)
    }

    @Provides
    @JvmStatic
    fun createDatabase(databaseFactory: PairingDatabaseProvider): ConnectCapabilitiesDaoProvider {
        // Despite the method name, the result is a DAO provider and not the database object.
        return databaseFactory.createConnectCapabilitiesDaoProvider()
    }

    @Provides
    @JvmStatic
    fun createGcmCacheDaoProvider(databaseFactory: PairingDatabaseProvider): GcmCacheDaoProvider {
        // Four of the five DAOs below are taken from this provider.
        return databaseFactory.createGcmCacheDaoProvider()
    }

    @Provides
    @JvmStatic
    fun createConnectCapabilitiesDao(database: ConnectCapabilitiesDaoProvider): ConnectCapabilitiesDao {
        // The only DAO that comes from the connect-capabilities provider.
        return database.createConnectCapabilitiesDao()
    }

    @Provides
    @JvmStatic
    fun createGcmCacheDevicesDao(database: GcmCacheDaoProvider): GcmCacheDevicesDao {
        // Every method from here on takes its DAO from the GCM cache provider.
        return database.getGcmCacheDevicesDao()
    }

    @Provides
    @JvmStatic
    fun createDeviceXmlHistoryDao(database: GcmCacheDaoProvider): DeviceXmlHistoryDao {
        return database.getDeviceXmlHistoryDao()
    }

    @Provides
    @JvmStatic
    fun createSoftwareUpdateNotesDao(database: GcmCacheDaoProvider): SoftwareUpdateNotesDao {
        return database.getSoftwareUpdateNotesDao()
    }

    @Provides
    @JvmStatic
    fun createOrphanDeviceDao(database: GcmCacheDaoProvider): OrphanDeviceDao {
        return database.getOrphanDeviceDao()
    }
}

/*
 * Provides the capability DAO for the messages database and a single split-install manager for
 * on-demand feature modules.
 */
package app.di3

import android.content.Context
import com.garmin.explore.database.inreach.messages.tables.CapabilityDao
import com.garmin.explore.devicedefs.smart.Capabilities
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.messages.database.MessagesDatabaseAccessor

@Module
@InstallIn(SingletonComponent::class)
abstract class InReachModule {

    companion object InReachFactory {
        @Provides
        fun createCapabilityDao(database: MessagesDatabaseAccessor): CapabilityDao {
            // Passes every InReachCapability constant, so a newly added enum value is included
            // automatically.
            return database.createCapabilityDao(Capabilities.InReachCapability.values().toSet())
        }

        @Provides
        @Singleton
        fun createSplitInstallApi(@ApplicationContext context: Context): SplitInstallManager {
            // Singleton scope means the whole app shares one SplitInstallManager.
            return SplitInstallManagerFactory.create(context)
        }
    }
}

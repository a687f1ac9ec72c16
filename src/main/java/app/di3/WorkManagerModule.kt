/*
 * Creates the app's WorkManager with a custom worker factory and provides it once for the whole
 * app.
 */
package app.di3

import android.content.Context
import androidx.work.WorkManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class WorkManagerModule {

    companion object WorkManagerFactory {
        @Provides
        @Singleton
        @JvmStatic
        fun createWorkManager(
            @ApplicationContext context: Context,
            exploreWorkerFactory: InjectingWorkerFactory,
        ): WorkManager {
            // Must run before getInstance so the configuration takes effect.
            // WorkManager.initialize throws if called twice, and the Singleton scope keeps this
            // graph from calling it more than once. The injecting factory lets workers be created
            // with their dependencies.
            WorkManager.initialize(
                context,
                androidx.work.Configuration.Builder()
                    .setWorkerFactory(exploreWorkerFactory)
                    .build())

            return WorkManager.getInstance(context)
        }
    }
}

/*
 * Provides one shared CoroutineDispatcherProvider and one shared Schedulers object, each created
 * once for the app-wide graph.
 */
package app.di3

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import util.CoroutineDispatcherProvider
import util.Schedulers

@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {
    @Provides
    @Singleton
    @JvmStatic
    fun createMainDispatchers(): CoroutineDispatcherProvider {
        // The constructor takes the IO dispatcher first and the main dispatcher second.
        return CoroutineDispatcherProvider(Dispatchers.IO, Dispatchers.Main)
    }

    @Provides
    @Singleton
    @JvmStatic
    fun createSchedulers(): Schedulers {
        // io scheduler and main thread scheduler
        return Schedulers()
    }
}

/*
 * Contributes three Navigation implementations to a Dagger multibound map keyed by each
 * implementation's own class, so a consumer can pick one by class key.
 */
package app.di3

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import externalnavigation.HydraNavigation
import externalnavigation.WazeNavigation
import navigation.DefaultNavigation
import navigation.Navigation

@Module
abstract class NavigationModule {

  companion object {

    /**
     * Unscoped, so each build of the map makes a new instance; a repeated ClassKey is rejected by
     * Dagger.
     */
    @JvmStatic
    @Provides
    @IntoMap
    @ClassKey(DefaultNavigation::class)
    fun createDefaultNavigation(): Navigation = DefaultNavigation()

    @JvmStatic
    @Provides
    @IntoMap
    @ClassKey(HydraNavigation::class)
    fun createHydraNavigation(): Navigation = HydraNavigation()

    @JvmStatic
    @Provides
    @IntoMap
    @ClassKey(WazeNavigation::class)
    fun createWazeNavigation(): Navigation = WazeNavigation()
  }
}

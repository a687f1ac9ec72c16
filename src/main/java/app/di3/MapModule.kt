/*
 * Binds the SUPPORTED_MAP_PACKAGES value as SupportedMapPackages and builds a
 * WaypointAnnotationDbMapTransformer that draws its ids from the injected MapIdAllocator.
 */
package app.di3

import com.garmin.mapengine.MapIdAllocator
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import map.supported.SUPPORTED_MAP_PACKAGES
import app.mappackage.SupportedMapPackages
import ui.map.WaypointAnnotationDbMapTransformer

@Module
abstract class MapModule {

  companion object {

    @JvmStatic
    @Provides
    fun createSupportedMapPackages(): SupportedMapPackages = SUPPORTED_MAP_PACKAGES


    /**
     * Singleton, so every injection site shares one transformer.
     */
    @JvmStatic
    @Singleton
    @Provides
    fun createWaypointAnnotationTransformer(
      idGen: MapIdAllocator,
    ) = WaypointAnnotationDbMapTransformer(idGen)
  }
}

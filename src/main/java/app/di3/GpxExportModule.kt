/*
 * Loads the GPX export feature by reflection, so the app runs whether or not that implementation
 * class is on the classpath.
 */
package app.di3

import com.garmin.explore.contentprovider.collection.CollectionFileOpener
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import logging.Logger

@Module
@InstallIn(SingletonComponent::class)
abstract class GpxExportModule {

    companion object GpxExportFactory {
        @Suppress("ObjectPropertyName")
        private var feature: CollectionFileOpener? = null
        @Provides
        @JvmStatic
        fun createGpxExportFeature(dependencies: CollectionFileOpener.Dependencies): CollectionFileOpener? {
            // A cached feature is returned without any reflection.
            return feature ?: try {
                val providerFactoryClass =
                    Class.forName("com.garmin.explore.gpx.GpxExportFeatureImpl\$Factory")
                val constructor = providerFactoryClass.getDeclaredConstructor()
                // Allows a non-public constructor on the factory class to be invoked.
                constructor.setAccessible(true)
                val factory = constructor.newInstance() as CollectionFileOpener.Factory

                feature = factory.create(dependencies)
                feature
            } catch (e: ClassNotFoundException) {
                Logger.error(e, "Provider class not found")
                null
            }
        }
    }
}

/*
 * Returns a MessageDetailsFragment, passed in under the name activity, as its
 * MapViewConfigurationProvider.
 */
package map

import ui.map.MapViewConfigurationProvider
import ui.messages.details.MessageDetailsFragment

internal object MessageDetailsMapHost {
    @JvmStatic
    fun provideMapViewConfigurationProvider(activity: MessageDetailsFragment): MapViewConfigurationProvider = activity
}

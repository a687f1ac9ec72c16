package collection

import android.content.Context
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager

/**
 * The device-interaction initializer that the application starts once in onCreate
 * (`deviceInitializer.initialize()`): it starts the device manager (pairing, the GDI connection
 * callbacks, remote config, phone notifications), which nothing else starts.
 */
class CollectionItem(
    private val context: Context,
    private val deviceManager: ExploreDeviceManager,
) {
    fun initialize() {
        deviceManager.init2(context)
    }
}

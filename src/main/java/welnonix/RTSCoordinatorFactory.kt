package welnonix

import android.content.Context
import app.jaldaren.JaldaRenLauncher
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import providers.ChinaFeatures

/**
 * @property context The current [Context].
 * @property exploreDeviceManager Refer to [ExploreDeviceManager].
 * @property gcmAppRemote [GcmAppRemote] implementation.
 * @property ciqAppRemote [JaldaRenLauncher] implementation.
 * @property chinaFeatures [ChinaFeatures] implementation.
 */
class RTSCoordinatorFactory(

    val context: Context,
    val exploreDeviceManager: ExploreDeviceManager,
    private val gcmAppRemote: GcmAppRemote,
    private val ciqAppRemote: JaldaRenLauncher,
    private val chinaFeatures: ChinaFeatures

) {

    /**
     * Creates an [RTSConsumerAppTunnel] for the RTS app.
     *
     * @param rtsDeviceRecord The specific RTS device record.
     * @param onRTSLaunchStateChanged Callback to be notified of launch state changes.
     * @return The [RTSConsumerAppTunnel] instance.
     */
    fun createCoordinator(
        rtsDeviceRecord: RTSDeviceRecord,
        onRTSLaunchStateChanged: (isOpen: Boolean) -> Unit
    ) = RTSConsumerAppTunnel(
        rtsDeviceRecord = rtsDeviceRecord,
        onRTSLaunchStateChanged = onRTSLaunchStateChanged,
        context = context,
        exploreDeviceManager = exploreDeviceManager,
        gcmAppRemote = gcmAppRemote,
        chinaFeatures = chinaFeatures,
        ciqAppRemote = ciqAppRemote
    )
}

package util

import androidx.lifecycle.LifecycleObserver
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import map.automatic.MapAutomaticDownloadManager
import services.ExploreServiceCompat

/**
 * Follows the process lifecycle (its [ApplicationLifecycleObserver_LifecycleAdapter] dispatches the
 * events): in the background the device service stays in the foreground while devices are paired,
 * and the automatic map download card of the last visit is put away.
 */
class ApplicationLifecycleObserver(
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    private val exploreServiceCompat: ExploreServiceCompat,
    private val gcmCacheDevicesDao: GcmCacheDevicesDao,
) : LifecycleObserver {

    private var scope: CoroutineScope? = null
    private var isInForeground = false

    fun onCreate() {
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    /**
     * Nothing runs in the background after the process lifecycle ends.
     */
    fun onDestroy() {
        scope?.cancel()
        scope = null
        exploreServiceCompat.onAppForegroundChanged(true)
        mapAutomaticDownloadManager.clearAllAndHideCard()
    }

    fun onMoveToForeground() {
        isInForeground = true
        exploreServiceCompat.onAppForegroundChanged(true)
    }

    /**
     * The cancelled maps are kept, so they are not offered again on the next visit.
     */
    fun onMoveToBackground() {
        isInForeground = false
        mapAutomaticDownloadManager.clearAllExceptCanceledListAndHideCard()
        scope?.launch {
            // The app may have come back while the paired devices were read.
            if (gcmCacheDevicesDao.pairedDevicesSuspend().isNotEmpty() && !isInForeground) {
                exploreServiceCompat.onAppForegroundChanged(false)
            }
        }
    }
}

package services

import android.content.Context
import android.content.pm.ServiceInfo
import com.garmin.android.apps.explore.R
import com.garmin.android.services.ForegroundServiceHelper
import com.garmin.android.services.NotificationChannelConfiguration
import com.garmin.android.services.NotificationData
import com.garmin.android.services.ServiceConfiguration
import javax.inject.Inject

/**
 * Keeps the device service's process in the foreground while the app is in the background, through
 * the foreground service broker, and shows the sync status in the broker's notification.
 */
class ExploreServiceCompat @Inject constructor(private val context: Context) {

    /**
     * In the background the broker is started with the app's notification; back in the foreground it
     * is stopped, since the app's own screens keep the process alive.
     */
    fun onAppForegroundChanged(isForeground: Boolean) {
        if (isForeground) {
            ForegroundServiceHelper.terminate()
        } else {
            ForegroundServiceHelper.startBroker(
                context,
                NotificationData.initialNotification(
                    title = context.getString(R.string.app_name),
                    message = context.getString(R.string.default_foreground_message),
                    iconRes = R.drawable.garmin_logo
                ),
                NotificationChannelConfiguration(),
                serviceConfiguration = ServiceConfiguration(ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
            )
        }
    }

    /**
     * Shown only while the broker runs; a null progress (in percent) removes the progress bar.
     */
    fun updateSyncStatus(title: String, subtitle: String, progress: Int?) {
        if (!ForegroundServiceHelper.isServiceConnected()) return
        ForegroundServiceHelper.updateNotification(
            NotificationData(
                title = title,
                message = subtitle,
                progress = progress ?: 0,
                maxProgress = if (progress == null) 0 else 100,
                isIndeterminate = false
            )
        )
    }
}

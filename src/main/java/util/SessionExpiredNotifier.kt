package util

import android.content.Intent
import com.garmin.explore.sync.websync.WebSyncStep
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A simple step that broadcasts a local message to notify the rest of the app that
 * the session has expired.
 */
class SessionExpiredNotifier(private val localBroadcastManager: LocalBroadcastManager) : WebSyncStep {

    override suspend fun runStep() {
        // Receivers must register for exactly this action string. LocalBroadcastManager delivers
        // only within this process.
        localBroadcastManager.sendBroadcast(Intent("AccountSessionExpired"))
    }
}

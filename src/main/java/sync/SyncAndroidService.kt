/*
 * Android service that runs the web sync job in a coroutine on each start command. Coroutines use
 * the Default dispatcher under a SupervisorJob created in onCreate and cancelled in onDestroy, so
 * running jobs stop with the service.
 */
package sync

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.garmin.explore.sync.websync.WebSyncJob
import base.BaseService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SyncAndroidService : BaseService(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + scope

    lateinit var scope: Job
    /**
     * Must be set before onStartCommand launches runJob.
     */
    lateinit var webSyncService: WebSyncJob

    override fun onBind(intent: Intent?): IBinder? = Binder()

    override fun onCreate() {
        super.onCreate()
        scope = SupervisorJob()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)

        // Returns without waiting for runJob to finish.
        launch {
            webSyncService.runJob()
        }

        return result
    }
}

/*
 * Schedules ExploreMapUpdatesBackgroundWorker as unique periodic work that runs only while the
 * network is connected, and passes a worker-type string as input data.
 */
package job

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class MapUpdateScheduler(private val workManager: WorkManager) {

    /**
     * The interval is in minutes, and WorkManager raises any periodic interval shorter than 15
     * minutes to 15.
     */
    fun schedule(interval: Long) {
        val updateWorker = PeriodicWorkRequestBuilder<ExploreMapUpdatesBackgroundWorker>(interval, TimeUnit.MINUTES)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .addTag("CheckForMapUpdatesWeekly")
            .setInputData(
                Data.Builder()
                    .putString("ExploreWorkerType", "CheckForMapUpdates")
                    .build()
            )
            .build()

        // Because of KEEP, a later call keeps existing work under this name, so a new interval has
        // no effect.
        workManager.enqueueUniquePeriodicWork(
            "CheckForMapUpdates",
            ExistingPeriodicWorkPolicy.KEEP,
            updateWorker
        )
    }
    companion object
}

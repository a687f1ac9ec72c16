/*
 * Runs one background pass over preloaded map packages through WorkManager. If the manager reports
 * no preloaded maps directory, the work succeeds at once. Otherwise it waits for the first
 * emission from the package stream and reports success. If the stream fails, the work is retried,
 * and any other throwable is logged and ends in failure. WorkerFactory builds each worker with a
 * manager taken from its provider, and WorkScheduler enqueues the work under a unique name.
 */
package map.preloadedmaps

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import kotlinx.coroutines.rx2.await
import logging.Logger

class PreloadedMapsWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val manager: PreloadedMapsManager
) : CoroutineWorker(context, params) {

    override suspend fun doWork() = try {
        if (!manager.hasPreloadedMapsDirectory()) {
            Result.success()
        } else {
            manager
                .observePreloadedPackages()
                .map<Result> { Result.success() }
                .firstOrError()
                .onErrorReturn { Result.retry() }
                .doOnDispose { }
                .await()
        }
    } catch (e: Throwable) {
        // Only errors thrown outside the Rx chain reach this point, such as one from
        // hasPreloadedMapsDirectory, because stream errors were already turned into a retry.
        Logger.e(e, "Failed to process preloaded maps")
        Result.failure()
    }

    class WorkerFactory(
        private val managerProvider: Provider<PreloadedMapsManager>
    ) : ChildWorkerFactory {

        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker =
            PreloadedMapsWorker(context, params, managerProvider.get())

    }

    class WorkScheduler(private val workManager: WorkManager) {

        /**
         * The request is tagged with WORKER_TAG, which differs from the unique work name used to
         * enqueue it.
         */
        fun createWorkRequest() =
            OneTimeWorkRequest
                .Builder(PreloadedMapsWorker::class.java)
                .addTag(WORKER_TAG)
                .build()

        fun enqueueWork() {
            // With KEEP, a pending or running job under this unique name stays in place and the
            // new request is dropped, so repeated calls never run the work twice at once.
            workManager
                .beginUniqueWork(
                    /* uniqueWorkName = */ WORK_TAG,
                    /* existingWorkPolicy = */ ExistingWorkPolicy.KEEP,
                    /* work = */ createWorkRequest()
                )
                .enqueue()
        }

    }

    companion object {

        private const val WORKER_TAG = "PRELOADED_MAPS_WORKER_TAG"
        private const val WORK_TAG = "PROCESS_PRELOADED_MAPS_WORK"

    }

}

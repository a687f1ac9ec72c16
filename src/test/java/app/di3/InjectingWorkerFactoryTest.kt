/*
 * Checks how InjectingWorkerFactory turns a worker class name into a worker. It finds a provider
 * in its map, takes the ChildWorkerFactory it supplies and lets that build the worker; otherwise
 * it returns null. Two small worker classes give a registered subclass and its unregistered
 * parent.
 */
package app.di3

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Workers get their dependencies: WorkManager asks InjectingWorkerFactory for each worker class. */
@RunWith(RobolectricTestRunner::class)
class InjectingWorkerFactoryTest {

    /**
     * Open only so that InreachSyncWorker can extend it; doWork is never run here.
     */
    open class SyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork() = Result.success()
    }

    class InreachSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params)

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The WorkerParameters are built by hand; the progress and foreground updaters throw, because
     * no worker here reports either.
     */
    private val params = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
        WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
    )

    @Test
    fun createsWorkersThroughTheRegisteredFactoryAndLeavesOthersToWorkManager() {
        var created: Worker? = null
        val factory = InjectingWorkerFactory(
            mapOf(InreachSyncWorker::class.java to Provider {
                // created holds the most recent worker this child factory built, so the asserts
                // can tell its output apart from any other object.
                ChildWorkerFactory { appContext, workerParams -> InreachSyncWorker(appContext, workerParams).also { created = it } }
            }),
        )

        val worker = factory.createWorker(context, InreachSyncWorker::class.java.name, params)
        assertSame(created, worker)
        // A registered subclass stands in for the class asked for.
        val standIn = factory.createWorker(context, SyncWorker::class.java.name, params)
        assertSame(created, standIn)
        // Unknown and unregistered classes return null, so WorkManager creates them itself.
        assertNull(factory.createWorker(context, "sync.NoSuchWorker", params))
        // The test class itself loads fine but has no entry, and it still gives null.
        assertNull(factory.createWorker(context, InjectingWorkerFactoryTest::class.java.name, params))
    }
}

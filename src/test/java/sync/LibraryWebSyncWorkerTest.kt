/*
 * Builds LibraryWebSyncWorker through its Factory with a stub WebSyncJob and preference-backed
 * stores, runs doWork directly, and compares its Result with the job's answer. A counter in the
 * stub records whether the job was reached.
 */
package sync

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import cloudstorage.AccountDataCloudRepository
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.sync.websync.WebSyncJob
import java.util.Optional
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.accountdetails.MapShareStore

/**
 * The library web sync runs its job only while web sync is on and the account data may be kept
 * in the cloud; the job's answer decides success, failure or a retry.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryWebSyncWorkerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = RxSharedPreferences.create(
        context.getSharedPreferences("library_web_sync_test", Context.MODE_PRIVATE)
    )
    /**
     * Counts runJob calls over all runWorker calls of one test; JUnit makes a new instance per
     * test, so each test starts at zero.
     */
    private var runs = 0

    private fun runWorker(jobResult: Optional<Boolean>): ListenableWorker.Result {
        val job = object : WebSyncJob {
            override suspend fun runJob(): Optional<Boolean> {
                runs++
                return jobResult
            }
        }
        // Runs each task on the calling thread, so both executors finish inside runBlocking.
        val direct = Executor { it.run() }
        // The two trailing lambdas are the progress and foreground updaters, and any call to them
        // throws.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> throw UnsupportedOperationException() },
            { _, _, _ -> throw UnsupportedOperationException() }
        )
        // All three stores share the same preferences, so the flag written by setCloudStorage
        // reaches the worker through AccountDataCloudRepository.
        val worker = LibraryWebSyncWorker.Factory(
            { MapShareStore(preferences) }, { job }, { AccountDataCloudRepository(preferences) }
        ).createWorker(context, params) as LibraryWebSyncWorker
        return runBlocking { worker.doWork() }
    }

    private fun setCloudStorage(enabled: Boolean) =
        preferences.getBoolean("ACCOUNT_DATA_CLOUD_STORAGE_ENABLED").set(enabled)

    @Test
    fun withoutCloudStorageTheJobDoesNotRun() {
        // With the flag unset the worker fails although the job would report success, and the zero
        // count shows the job never ran.
        assertEquals(ListenableWorker.Result.failure(), runWorker(Optional.of(true)))
        assertEquals(0, runs)
    }

    @Test
    fun theJobsAnswerGivesTheResult() {
        setCloudStorage(true)
        assertEquals(ListenableWorker.Result.success(), runWorker(Optional.of(true)))
        // An empty Optional from the job becomes retry, and the two runs bring the count to two.
        assertEquals(ListenableWorker.Result.retry(), runWorker(Optional.empty()))
        assertEquals(2, runs)
    }
}

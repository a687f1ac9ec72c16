/*
 * Defines a one-time WorkManager job whose work finishes with success as soon as it runs. It also
 * defines a factory that builds the job from injected providers and a scheduler that enqueues it
 * as unique work. The scheduler builds and enqueues the request. WorkManager later asks the
 * factory for an instance and then subscribes to createWork for the result.
 */
package ui.onlinefind

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import azurekeyvault.AzureCredentialsManagerImpl
import app.di3.ChildWorkerFactory
import io.reactivex.Single
import javax.inject.Provider
import okhttp3.OkHttpClient

class AzureKeyVaultWorker(
    private val context: Context,
    params: WorkerParameters,
    private val azureCredentialsManager: AzureCredentialsManagerImpl,
    private val okHttpClient: Provider<OkHttpClient>,
    private val onlineFindManager: OnlineFindManager
) : RxWorker(context, params) {

    /**
     * The Single emits Result.success() as soon as WorkManager subscribes, so each run finishes in
     * one step.
     */
    override fun createWork(): Single<Result> =
        Single.just(Result.success())

    class WorkerFactory(
        private val azureCredentialsManager: Provider<AzureCredentialsManagerImpl>,
        private val okHttpClient: Provider<OkHttpClient>,
        private val onlineFindManager: Provider<OnlineFindManager>
    ) : ChildWorkerFactory {

        // The credentials and online-find providers are resolved once per worker instance. The
        // OkHttpClient Provider is passed on unresolved because the worker's constructor takes the
        // Provider type.
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            val credentialsManager = azureCredentialsManager.get()
            val okHttpClientProvider = okHttpClient
            val manager = onlineFindManager.get()
            return AzureKeyVaultWorker(context, params, credentialsManager, okHttpClientProvider, manager)
        }
    }

    class KeyVaultWorkScheduler(private val workManager: WorkManager) {

        /**
         * The job runs only while a network connection is available. The tag lets callers look up
         * or cancel these requests as a group.
         */
        fun buildWorkRequest(): OneTimeWorkRequest = OneTimeWorkRequest.Builder(AzureKeyVaultWorker::class.java)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .addTag("AZURE_KEYVAULT_WORK_TAG")
            .build()

        /**
         * With KEEP, if unique work under this name is already pending or running, the new request
         * is dropped, so repeated calls do not stack jobs.
         */
        fun enqueue() {
            workManager.beginUniqueWork(
                "AZURE_KEYVAULT_WORK",
                ExistingWorkPolicy.KEEP,
                buildWorkRequest()
            )
                .enqueue()
        }
    }
}

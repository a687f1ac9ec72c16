/*
 * Carries BLE bonding key material for one device address from a Bundle into a WorkManager job
 * and, when the job runs, hands it to the ExploreDeviceManager. WorkScheduler builds and enqueues
 * the request under a unique name per address, RemoteDeviceManagerWorkerFactory constructs the
 * worker with a manager from a Provider, and doWork reads the address and the three byte arrays
 * back out of the input data. The key names written in buildRequest must match the ones read in
 * doWork, or the data is silently not sent.
 */
package devices

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager

/**
 * The constructor is private, so instances are only created through
 * RemoteDeviceManagerWorkerFactory.
 */
class UpdateBleBondingKeysWorker private constructor(
    context: Context,
    workerParams: WorkerParameters,
    private val deviceManager: ExploreDeviceManager
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val randomNumber = inputData.getByteArray("com.garmin.android.gdi.EXTRA_RANDOM_NUMBER")
        val encryptedDiversifier = inputData.getByteArray("com.garmin.android.gdi.EXTRA_ENCRYPTED_DIVERSIFIER")
        val longTermKey = inputData.getByteArray("com.garmin.android.gdi.EXTRA_LONG_TERM_KEY")
        val deviceAddress = inputData.getString("DEVICE_ADDRESS")

        // If the address or any of the three arrays is missing, nothing is sent.
        if (deviceAddress != null && randomNumber != null && longTermKey != null && encryptedDiversifier != null) {
            deviceManager.sendDeviceData(
                deviceAddress,
                randomNumber,
                longTermKey,
                encryptedDiversifier
            )
        }

        // Success is returned whether or not data was sent, so WorkManager does not retry this
        // work.
        return Result.success()
    }

    class WorkScheduler(private val workManager: WorkManager) {
        fun enqueueUnique(address: String, extras: Bundle) {
            // With KEEP, a new request for an address whose work of the same name is still
            // unfinished is dropped, so at most one job per address is pending or running.
            workManager.beginUniqueWork(
                "UPDATE_GARMIN_BONDING_KEYS_$address",
                ExistingWorkPolicy.KEEP,
                buildRequest(address, extras)
            ).enqueue()
        }

        private fun buildRequest(address: String, bundle: Bundle): OneTimeWorkRequest = OneTimeWorkRequestBuilder<UpdateBleBondingKeysWorker>()
            .addTag("UPDATE_GARMIN_BONDING_KEYS_TAG")
            .setInputData(Data.Builder().apply {
                // Only the bonding key extras are copied into the work input
                bundle.keySet()
                    .filter {
                        // Only these three keys are copied; any other Bundle entries are left out
                        // of the work input.
                        it == "com.garmin.android.gdi.EXTRA_RANDOM_NUMBER" ||
                            it == "com.garmin.android.gdi.EXTRA_LONG_TERM_KEY" ||
                            it == "com.garmin.android.gdi.EXTRA_ENCRYPTED_DIVERSIFIER"
                    }
                    .forEach {
                        // A key whose value is not a byte array is skipped, which leaves it absent
                        // from the input, so doWork then sends nothing.
                        bundle.getByteArray(it)?.let { b ->
                            putByteArray(it, b)
                        }
                    }
            }
                .put("DEVICE_ADDRESS", address)
                .build()
            ).build()

    }

    class RemoteDeviceManagerWorkerFactory(private val remoteDeviceManager: Provider<ExploreDeviceManager>) :
        ChildWorkerFactory {
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            // A manager is taken from the Provider each time a worker is created.
            val deviceManager = remoteDeviceManager.get()
            return UpdateBleBondingKeysWorker(
                context,
                params,
                deviceManager
            )
        }
    }
}

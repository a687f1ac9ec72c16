/*
 * Checks a device for software updates in the background. The scheduler enqueues one
 * network-constrained request per unit id, carrying the id and an automatic flag. The factory
 * builds the worker with its dependencies, and doWork connects to the device and requests a file
 * transfer. Automatic checks allow link events only while the saved device XML is younger than the
 * invalidation period, and manual checks never allow them. Errors end in failure, while
 * cancellation is rethrown.
 */
package devices

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.garmin.device.filetransfer.core.util.DeviceNotConnectedException
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import javax.inject.Provider
import app.device.UnitId
import app.device.parseUnitId
import app.device.unitIdToString
import app.di3.ChildWorkerFactory
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

public class SoftwareUpdateCheckWorker private constructor(context: Context, params: WorkerParameters, private val deviceManager: ExploreDeviceManager, private val deviceXmlHistory: DeviceXmlHistoryDao) :
    CoroutineWorker(context, params) {

    /**
     * Expects [DEVICE_UNIT_ID] and [AUTOMATIC_CHECK] in the input data.
     */
    public override suspend fun doWork(): Result {
        try {
            val unitIdString = inputData.getString(DEVICE_UNIT_ID)
            // A missing id, or a null result from parseUnitId, fails the work without retrying.
            val unitId = unitIdString?.let { UnitId.parseUnitId(it) } ?: return Result.failure()

            val automaticCheck = inputData.getBoolean(AUTOMATIC_CHECK, false)
            // A null result from connectDevice also fails the work. A connected but unpaired
            // device throws, and the catch below turns that into failure.
            val deviceInfo = deviceManager.connectDevice(unitId) ?: return Result.failure()

            if (!deviceManager.isPaired(deviceInfo.connectionId)) {
                throw DeviceNotConnectedException()
            }

            if (!automaticCheck) {
                deviceManager.requestFileTransfer(info = deviceInfo, allowLinkEvents = false)
            } else {
                // Automatic checks only allow link events while the cached device XML is still up to date.
                val shouldUpdateCache = shouldUpdateDeviceXmlCache(unitId)
                // For example, if the XML was saved two hours ago, shouldUpdateCache is false, so
                // link events are allowed.
                deviceManager.requestFileTransfer(deviceInfo, !shouldUpdateCache)
            }

            return Result.success()
        } catch (t: Throwable) {
            // Rethrowing cancellation lets the coroutine stop normally instead of being reported
            // as a failed check.
            if (t is CancellationException) {
                throw t
            }
            Log.e("SoftwareUpdateCheckWorker", "Error while trying to check for software updates. $t", t)
            return Result.failure()
        }
    }

    /**
     * Returns true when the stored timestamp is 0 or when at least CACHE_INVALIDATION_PERIOD_DAYS
     * have passed since it. With one day equal to 86,400,000 ms, a save at time T gives true from
     * T + 86,400,000 onward.
     */
    private suspend fun shouldUpdateDeviceXmlCache(unitId: UnitId): Boolean {
        val lastTimeStampMillis = deviceXmlHistory.getLastSavedTimestamp(unitId)

        if (lastTimeStampMillis == 0L) {
            return true
        }

        // Boolean expression that checks whether 1 day has passed since the last deviceXml cache.
        return lastTimeStampMillis + TimeUnit.DAYS.toMillis(CACHE_INVALIDATION_PERIOD_DAYS) <= System.currentTimeMillis()
    }

    /**
     * The providers are resolved each time a worker is created, so every worker receives whatever
     * instances the providers return at that moment.
     */
    public class SoftwareUpdateCheckWorkerFactory(private val deviceManager: Provider<ExploreDeviceManager>, private val deviceXmlHistory: Provider<DeviceXmlHistoryDao>) : ChildWorkerFactory {
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            return SoftwareUpdateCheckWorker(context, params, deviceManager.get(), deviceXmlHistory.get())
        }
    }

    public class SoftwareUpdateCheckScheduler(private val workManager: WorkManager) {

        private fun buildWorkRequest(unitId: UnitId, checkIsAutomatic: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<SoftwareUpdateCheckWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(TAG_SOFTWARE_UPDATE_CHECK_WORK)
                .setInputData(
                    workDataOf(
                        DEVICE_UNIT_ID to unitId.unitIdToString(),
                        AUTOMATIC_CHECK to checkIsAutomatic
                    )
                )
                .build()
        }

        private fun enqueueUniqueWork(unitId: UnitId, checkIsAutomatic: Boolean) {
            // The unit id in the name keeps checks for different devices independent. With KEEP, a
            // new request is dropped while one for the same device is still pending or running, so
            // a later manual check does not replace a queued automatic one.
            workManager.beginUniqueWork(
                "${WORK_NAME}_${unitId.unitIdToString()}",
                ExistingWorkPolicy.KEEP,
                buildWorkRequest(unitId, checkIsAutomatic)
            ).enqueue()
        }

        public fun scheduleCheck(unitId: UnitId, checkIsAutomatic: Boolean) {
            enqueueUniqueWork(unitId, checkIsAutomatic)
        }

        public fun scheduleManualCheck(unitId: UnitId) {
            enqueueUniqueWork(unitId, checkIsAutomatic = false)
        }
    }

    internal companion object {
        const val TAG_SOFTWARE_UPDATE_CHECK_WORK = "SOFTWARE_UPDATE_CHECK_WORK_TAG"
        const val WORK_NAME = "SOFTWARE_UPDATE_CHECK"
        const val CACHE_INVALIDATION_PERIOD_DAYS = 1L
        const val DEVICE_UNIT_ID = "DEVICE_UNIT_ID"
        const val AUTOMATIC_CHECK = "AUTOMATIC_CHECK"
    }
}

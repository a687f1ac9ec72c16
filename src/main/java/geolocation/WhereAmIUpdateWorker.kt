/*
 * Looks up the current country code through a geolocation service in the background with
 * WorkManager, and caches the result. doWork reads the country from the full country provider and
 * passes it to fetchWhereAm. On success it stores the code and the current time in the shared
 * preference values, then returns the code as output data. WorkerFactory builds each worker from
 * its providers. Scheduler enqueues either a single run or a repeating one under separate unique
 * names, and both need a network connection.
 */
package geolocation

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.squareup.moshi.JsonDataException
import dk.log
import javax.inject.Provider
import app.di3.ChildWorkerFactory
import retrofit2.HttpException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

class WhereAmIUpdateWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val geolocationService: GeolocationService,
    private val countryProviders: CountryProviders,
    private val countryRxSharedPreferences: GeolocationPreferences.PreferenceValues,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val country = countryProviders.fullProvider.country
        // Malformed JSON, an HTTP error response and an undetermined country end this run as
        // failed, so WorkManager does not retry it. A periodic request still runs again at its
        // next interval.
        val countryCode = try {
            geolocationService.fetchWhereAm(country)
        } catch (cause: JsonDataException) {
            cause.log()
            return Result.failure()
        } catch (cause: HttpException) {
            cause.log()
            return Result.failure()
        } catch (cause: GeolocationService.UndeterminedCountryException) {
            cause.log()
            return Result.failure()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            // Any other failure is retried.
            cause.log()
            return Result.retry()
        }
        // Preferences are written only after a successful fetch, so a failed run leaves the
        // previous code and its update time unchanged. The time is wall-clock milliseconds since
        // the epoch.
        countryRxSharedPreferences.whereAmI.set(countryCode)
        countryRxSharedPreferences.whereAmIUpdateTime.set(System.currentTimeMillis())
        // The code is also returned as output data under COUNTRY_CODE, so anything observing this
        // work request can read it.
        return Result.success(
            Data.Builder()
                .putString(COUNTRY_CODE, countryCode)
                .build()
        )
    }

    /**
     * Each createWorker call resolves the dependencies through get(), at worker creation rather
     * than when the factory is built.
     */
    class WorkerFactory(
        private val geolocationService: Provider<GeolocationService>,
        private val countryProviders: Provider<CountryProviders>,
        private val countryRxSharedPreferences: Provider<GeolocationPreferences.PreferenceValues>,
    ) : ChildWorkerFactory {
        override fun createWorker(
            context: Context,
            params: WorkerParameters
        ): ListenableWorker = WhereAmIUpdateWorker(
            context = context,
            params = params,
            geolocationService = geolocationService.get(),
            countryProviders = countryProviders.get(),
            countryRxSharedPreferences = countryRxSharedPreferences.get(),
        )
    }

    class Scheduler(
        private val workManager: WorkManager,
    ) {
        /**
         * Enqueues a unique one time request with the worker tag and network constraints, keeping any existing one.
         */
        fun enqueueOneTimeWork() {
            workManager.enqueueUniqueWork(
                WHERE_AM_I_UPDATE_UNIQUE_ONE_TIME_WORK_NAME,
                ExistingWorkPolicy.KEEP,
                buildOneTimeRequest(),
            )
        }

        /**
         * Enqueues a unique periodic request every 12 hours with the worker tag and network constraints,
         * keeping any existing one.
         */
        fun enqueuePeriodicWork() {
            workManager.enqueueUniquePeriodicWork(
                WHERE_AM_I_UPDATE_UNIQUE_PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                buildPeriodicRequest(),
            )
        }

        /**
         * Both request builders share the same tag and constraints, so every run of this worker,
         * one-time or periodic, can be found or cancelled together by the tag.
         */
        fun buildOneTimeRequest() = OneTimeWorkRequestBuilder<WhereAmIUpdateWorker>()
            .setConstraints(buildConstraints())
            .addTag(WHERE_AM_I_UPDATE_WORKER_TAG)
            .build()

        /**
         * 12 hours is far above WorkManager's minimum periodic interval of 15 minutes, so the
         * interval is used as given.
         */
        fun buildPeriodicRequest() = PeriodicWorkRequestBuilder<WhereAmIUpdateWorker>(
            repeatInterval = 12L,
            repeatIntervalTimeUnit = TimeUnit.HOURS,
        )
            .setConstraints(buildConstraints())
            .addTag(WHERE_AM_I_UPDATE_WORKER_TAG)
            .build()

        /**
         * Runs wait until any network connection is available; no unmetered, charging or idle
         * requirement is set.
         */
        fun buildConstraints(): Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        companion object {
            private const val WHERE_AM_I_UPDATE_WORKER_TAG = "WHERE_AM_I_UPDATE_WORKER_TAG"
            // The one-time and periodic unique names differ, so KEEP on one request never blocks
            // enqueuing the other.
            private const val WHERE_AM_I_UPDATE_UNIQUE_ONE_TIME_WORK_NAME = "WHERE_AM_I_UPDATE_UNIQUE_ONE_TIME_WORK_NAME"
            private const val WHERE_AM_I_UPDATE_UNIQUE_PERIODIC_WORK_NAME = "WHERE_AM_I_UPDATE_UNIQUE_PERIODIC_WORK_NAME"
        }
    }

    companion object {
        /**
         * Key of the country code in the worker's output Data.
         */
        private const val COUNTRY_CODE = "country_code"
    }
}

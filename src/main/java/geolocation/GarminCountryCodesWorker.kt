/*
 * Downloads the country code list for the user's resolved country as a WorkManager job and stores
 * it locally. CountryCodesScheduler enqueues one named one-time request that waits for a network
 * connection. WorkManager builds the worker through GarminCountryCodesWorkerFactory, which takes
 * its dependencies from injected providers. doWork resolves the country through fullProvider,
 * fetches the list, inserts it, and maps errors to failure or retry.
 */
package geolocation

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garmin.explore.cache.database.CountryCodeStore
import com.squareup.moshi.JsonDataException
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import retrofit2.HttpException

class GarminCountryCodesWorker private constructor(
    context: Context,
    workerParams: WorkerParameters,
    private val countryCodesDao: CountryCodeStore,
    private val geolocationService: GeolocationService,
    private val countryProviders: CountryProviders
) : CoroutineWorker(context, workerParams) {

    class GarminCountryCodesWorkerFactory(
        private val countryCodesDaoProvider: Provider<CountryCodeStore>,
        private val geolocationServiceProvider: Provider<GeolocationService>,
        private val countryProvidersProvider: Provider<CountryProviders>,
    ) : ChildWorkerFactory {
        /**
         * Calls each Provider.get() once per worker instance, so every run gets the instances the
         * injection graph supplies at that moment.
         */
        override fun createWorker(
            appContext: Context,
            workerParameters: WorkerParameters
        ): ListenableWorker {
            return GarminCountryCodesWorker(
                appContext,
                workerParameters,
                countryCodesDaoProvider.get(),
                geolocationServiceProvider.get(),
                countryProvidersProvider.get(),
            )
        }
    }

    class CountryCodesScheduler(private val workManager: WorkManager) {
        /**
         * With KEEP, this request is ignored while work named WORK_NAME is still enqueued or
         * running, so repeated calls do not stack downloads.
         */
        fun enqueueCountryCodesWork(): Operation = workManager.enqueueUniqueWork(
            WORK_NAME,
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.Builder(GarminCountryCodesWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
        )
    }

    override suspend fun doWork(): Result {
        // fullProvider ends in the US default, so this synchronous read yields a country even with
        // no preferences, no SIM country and no locale region.
        val country = countryProviders.fullProvider.country

        return try {
            val model = geolocationService.fetchCountryList(country)

            countryCodesDao.insert(model.countryCodeList)

            Result.success()
        } catch (e: JsonDataException) {
            Result.failure()
        } catch (e: HttpException) {
            Result.failure()
        } catch (e: Throwable) {
            // Any other error, such as an I/O failure, asks WorkManager to run the job again under
            // its backoff policy.
            Result.retry()
        }
    }

    companion object {
        /**
         * This is the unique-work key that ties every enqueue call to the same job.
         */
        const val WORK_NAME = "GARMIN_COUNTRY_CODES"
    }
}

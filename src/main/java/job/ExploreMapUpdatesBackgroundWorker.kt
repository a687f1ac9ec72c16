/*
 * Checks the map server for newer versions of the installed map packages and writes the new id and
 * version pairs to the local downloads database as a background job. A run reads the installed
 * packages, builds a repository from a base URL looked up at run time, fetches updates, converts
 * them with the mapper and saves them, then returns the update count as output data. JSON and HTTP
 * errors end the run as a failure, and any other error asks WorkManager to retry.
 */
package job

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import com.squareup.moshi.JsonDataException
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import logging.Logger2
import map.download.DownloadsDatabase
import map.download.ExploreMapDownloadManager
import map.download.ExploreMapDownloadManager.Companion.toPackageTypesWithRevision
import map.download.MapDownloadFilter
import mapdownload.MapDownloadRepository
import app.mapdownload.MapPackageMapper
import retrofit2.HttpException

/**
 * The constructor is private, so workers are made only through WorkerFactoryImpl, which supplies
 * the injected dependencies.
 */
class ExploreMapUpdatesBackgroundWorker private constructor(
    context: Context,
    params: WorkerParameters,
    private val downloadsDatabase: DownloadsDatabase,
    private val mapDownloadServiceFactory: MapDownloadRepository.Factory,
    private val mapDownloadFilter: MapDownloadFilter,
    private val exploreMapDownloadManager: ExploreMapDownloadManager
) : CoroutineWorker(context, params) {

    private val packageMapper = MapPackageMapper()
    override suspend fun doWork(): Result {
        try {
            val installedPackages = downloadsDatabase.getInstalledMapPackagesSuspended()
            // The repository is created again on each run, so it always uses the base URL current
            // at that moment.
            val respository = mapDownloadServiceFactory.createService(exploreMapDownloadManager.getMobileMapsBaseUrlSuspendable())

            // Sends the supported package types with their revisions, plus one (type name, id,
            // version) entry for each installed package.
            val packages = respository.fetchUpdates(
                mapDownloadFilter.allExploreSupportedMapPackages.toPackageTypesWithRevision(),
                installedPackages.map { MapDownloadApiModel.MapPackageUniqueIdWithVersion(it.type.name, it.id, it.version) }
            )
            val updated = packages
                .mapNotNull {
                    // mapNotNull drops any package the mapper turns into null, so that package is
                    // never written to the database.
                    with(packageMapper) { it.toDownloadPackage() }
                }
                .map {
                    MapDownloadDao.PackageIdVersion(it.id, it.version)
                }

            downloadsDatabase.updateItemsSuspendable(updated)
            // The count is the size of the fetched list, taken before the mapper drops anything.
            return Result.Success(buildUpdateCountData(packages.size))
        } catch (exception: JsonDataException) {
            Logger2.logException(exception)
            return Result.failure()
        } catch (exception: HttpException) {
            Logger2.logException(exception)
            return Result.failure()
        } catch (exception: Throwable) {
            Logger2.logException(exception)
            return Result.retry()
        }
    }

    /**
     * Anything reading this work's output looks up the count under this key.
     */
    fun buildUpdateCountData(numUpdates: Int): Data {
        return Data.Builder()
            .putInt("NumberOfMapUpdatesAvailable", numUpdates)
            .build()
    }

    companion object

    class WorkerFactoryImpl(
        private val downloadsDatabase: Provider<DownloadsDatabase>,
        private val mapDownloadServiceFactory: Provider<MapDownloadRepository.Factory>,
        private val mapDownloadFilter: Provider<MapDownloadFilter>,
        private val exploreMapDownloadManager: Provider<ExploreMapDownloadManager>
    ) : ChildWorkerFactory {
        /**
         * Each provider is resolved only when a worker is created, not when the factory is built.
         */
        override fun createWorker(context: Context, params: WorkerParameters): ListenableWorker {
            return ExploreMapUpdatesBackgroundWorker(
                context,
                params,
                downloadsDatabase.get(),
                mapDownloadServiceFactory.get(),
                mapDownloadFilter.get(),
                exploreMapDownloadManager.get()
            )
        }
    }
}

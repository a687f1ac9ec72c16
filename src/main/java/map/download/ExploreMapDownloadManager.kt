/*
 * Manages map package downloads and the files they install. It works out the download server base
 * URL from the account type and country, or from a configured map environment, and builds a
 * MapDownloadRepository for that URL. Through it, it fetches available packages, updates and map
 * type names, and merges them with the installed and in-progress rows in DownloadsDatabase. The
 * merged list is kept in currentPackages, which the queue and lookup methods read, so queueing by
 * id works best after an availability or update call has filled it. Queue and cancel requests go
 * to MapDownloadService as foreground-service intents. File deletion and the bundled mini base map
 * copy run under the write lock of mapFilesLock, which bumps lockVersion each time, and most of
 * them run inside a mapEngine.removePackageConnections callback.
 */
package map.download

import android.content.Context
import android.content.Intent
import com.garmin.account.AccountManager
import com.garmin.account.Country
import com.garmin.account.ExploreAccountType
import com.garmin.account.isChina
import com.garmin.android.apps.explore.R
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.explore.mapdownload.database.dao.MapDownloadDao
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.SharedState
import com.garmin.mapengine.pairWithPrevious
import com.jakewharton.rxrelay2.PublishRelay
import geolocation.CountryProviders
import geolocation.WhereAmIUpdateWorker
import geomath.GeoRect2
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.io.File
import java.io.FileOutputStream
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlin.concurrent.write
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import map.MapType
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.models.DownloadPackage
import map.models.InstalledStatus
import mapdownload.MapDownloadRepository
import app.mapdownload.MapPackageMapper
import app.mappackage.SupportedMapPackages
import app.mappackage.flattenVersions
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import ui.accountdetails.MapEnvironment
import ui.map.MapSettingsRepository
import util.CoroutineDispatcherProvider
import util.MapFeatureSettings

/**
 * Most Rx methods here have a suspend counterpart that does the same work once and returns a plain
 * value.
 */
class ExploreMapDownloadManager(
    private val context: Context,
    private val mapDownloadServiceFactory: MapDownloadRepository.Factory,
    private val downloadsDatabase: DownloadsDatabase,
    private val mapFilesManager: MapFilesManager,
    internal val mapFilesLock: SharedState,
    private val mapEngine: MapEngine,
    internal val mapDownloadFilter: MapDownloadFilter,
    private val countryProviders: CountryProviders,
    private val whereAmIUpdateRequester: WhereAmIUpdateWorker.Scheduler,
    internal val mapSettingsRepository: MapSettingsRepository,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val mapAutomaticDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    private val mbTesterStatusRepository: MapFeatureSettings
){
    /**
     * Turns API responses into DownloadPackage lists, parsed excluded types and map-type name
     * maps.
     */
    internal val packageMapper: MapPackageMapper = MapPackageMapper()
    /**
     * Computed once at construction. A null version becomes revision -1, and the third argument is
     * always empty. This list filters the world reference file, map-type name and update requests.
     */
    internal val baseDataPackageTypes =  mapDownloadFilter.allExploreSupportedMapPackages.toPackageTypesWithRevision()
    /**
     * Set only by getDownloadsAvailableForMBRSuspendable, after a successful fetch.
     */
    internal var lastBoundingBox: GeoRect2? = null
    private var mapTypesByName: Map<MapType, String>? = null

    /**
     * Overwritten by combineUpdatePackages, combineAvailablePackages and
     * getDownloadsAvailableForMBRSuspendable. Read by both queueDownload overloads,
     * queueDownloadsForType and getPackageByIdSuspendable, so those see whatever list was merged
     * last. It stays empty until one of the writers runs.
     */
    internal var currentPackages: List<DownloadPackage> = emptyList()
    /**
     * Refreshed only from doOnNext in getInProgressPackages and
     * getInProgressPackagesWithoutThrottle, and only while one of them is subscribed. The cancel
     * methods and hasSufficientStorage read this cached value, not the database.
     */
    private var inProgressPackages: List<DownloadPackage> = emptyList()
    private val progressRelay: PublishRelay<CalculateProgressEvent> = PublishRelay.create()
    /**
     * replay(1).refCount() gives a late subscriber the last queued list while any subscriber
     * remains. When the count drops to zero the replay is dropped, so the next subscriber waits
     * for a new emitProgressEvent. The PublishRelay loses any event sent while nobody is
     * subscribed.
     */
    private val sharedProgress: Observable<CalculateProgressEvent> =
        progressRelay.hide().replay(1).refCount()
    /**
     * Carries the package list whose download session getCurrentDownloadSessionPackages should
     * watch.
     */
    data class CalculateProgressEvent(val listOfQueuedItems: List<DownloadPackage>)

    /**
     * Receives the id of each cancelled package unless the cancel was made with preventEvents. As
     * a PublishRelay it keeps nothing, so ids sent while packageIdFlow has no collector are lost.
     */
    internal val packageIdRelay: PublishRelay<String> = PublishRelay.create()
    val packageIdFlow: Flow<String> = packageIdRelay.hide().asFlow()

    /** The packages of each cancel, for a download service that is running already. */
    private val cancelRelay: PublishRelay<List<DownloadPackage>> = PublishRelay.create()
    /**
     * hide() exposes the relay as a plain Observable, so callers can listen but cannot push values
     * into it.
     */
    fun cancelRequests(): Observable<List<DownloadPackage>> = cancelRelay.hide()

    companion object {
        // Orders the values as topLeft longitude, bottomRight latitude, bottomRight longitude,
        // topLeft latitude. For example, topLeft (lat 47.0, lon 8.0) and bottomRight (lat 46.0,
        // lon 9.0) give "8.0,46.0,9.0,47.0".
        internal fun formatBoundingBox(boundingBox: GeoRect2): String =
            "${boundingBox.topLeft.longitude},${boundingBox.bottomRight.latitude},${boundingBox.bottomRight.longitude},${boundingBox.topLeft.latitude}"

        // Flattens every supported package version into one request entry per type and version.
        fun SupportedMapPackages.toPackageTypesWithRevision(): List<PackageTypeWithRevision> {
            return flattenVersions().map {
                // A package with no version is requested with revision -1.
                if (it.version == null) PackageTypeWithRevision(it.type, -1, emptyList())
                else PackageTypeWithRevision(it.type, it.version, emptyList())
            }
        }

    }

    /**
     * Each call builds a new chain. share() only shares the database subscription among
     * subscribers of that one returned Observable. distinctUntilChanged compares whole lists, so
     * an emission equal to the previous list is dropped.
     */
    fun getSharedInstalledPackages(): Observable<List<DownloadPackage>> {
        return downloadsDatabase.observeInstalledMapPackages()
            .distinctUntilChanged()
            .toObservable()
            .share()
    }

    suspend fun getDownloadedPackagesFromDb(): List<DownloadPackage> =
        downloadsDatabase.getInstalledMapPackagesSuspended()

    suspend fun getInProgressPackagesSuspended(): List<DownloadPackage> =
        downloadsDatabase.getInProgressDownloadsSuspendable()

    /**
     * Compares each installed list with the one before it and emits the packages whose ids
     * vanished. For example, previous [A, B] and current [B] give [A]. When nothing was removed,
     * it emits an empty list.
     */
    fun getDeletedPackagesObservable(): Observable<List<DownloadPackage>> =
        getSharedInstalledPackages()
            .pairWithPrevious()
            .map { (previous, current) -> previous.filter { oldPackage -> current.none { it.id == oldPackage.id } } }

    fun hasInstalledPackages(): Observable<Boolean> =
        getSharedInstalledPackages()
            .map { it.isNotEmpty() }

    /**
     * distinctUntilChanged runs after the mapping to id and version pairs. A row change that
     * leaves every pair the same therefore emits nothing.
     */
    fun getInstalledPackageIdVersionPairs(): Observable<List<Pair<String, Int>>> {
        return downloadsDatabase.observeInstalledMapPackages()
            .map { installedPackages ->
                installedPackages.map {
                    it.id to it.version
                }
            }
            .distinctUntilChanged()
            .doOnNext { }
            .toObservable()
            .share()
    }

    /**
     * throttleLatest passes at most one list per second and always the newest one. Each list that
     * gets through also refreshes the cached inProgressPackages.
     */
    fun getInProgressPackages(): Observable<List<DownloadPackage>> {
        return downloadsDatabase.observeInProgressDownloads()
            .throttleLatest(1000L, TimeUnit.MILLISECONDS)
            .doOnNext { inProgressPackages = it }
            .toObservable()
            .share()
    }

    /**
     * Same as getInProgressPackages but forwards every database emission, and so also refreshes
     * inProgressPackages on each one.
     */
    fun getInProgressPackagesWithoutThrottle(): Observable<List<DownloadPackage>> {
        return downloadsDatabase.observeInProgressDownloads()
            .doOnNext { inProgressPackages = it }
            .toObservable()
            .share()
    }

    /**
     * Watches only the given id and version pairs. Repeated equal lists are dropped first, then
     * the rest are limited to one per second.
     */
    internal fun observePackages(packages: List<DownloadPackage>): Observable<List<DownloadPackage>> =
        downloadsDatabase.observeCurrentDownloadSessionPackages(packages.map { it.id to it.version })
            .distinctUntilChanged()
            .throttleLatest(1000L, TimeUnit.MILLISECONDS)
            .toObservable()
            .share()

    /**
     * Each emitProgressEvent switches this stream to the newly queued set through onLoadSizes.
     */
    fun getCurrentDownloadSessionPackages(): Observable<List<DownloadPackage>> =
        sharedProgress
            .doOnNext { }
            .compose(onLoadSizes())
            .doOnNext { }

    /**
     * switchMap disposes the database watch of the previous queued set as soon as a new event
     * arrives.
     */
    private fun onLoadSizes(): ObservableTransformer<CalculateProgressEvent, List<DownloadPackage>> =
        ObservableTransformer { upstream ->
            upstream.switchMap { event -> observePackages(event.listOfQueuedItems) }
        }

    fun emitProgressEvent(listOfQueuedItems: List<DownloadPackage>) {
        progressRelay.accept(CalculateProgressEvent(listOfQueuedItems))
    }

    /**
     * Emits true while any installed package of exactly this map type is marked UPDATE_AVAILABLE.
     * Related types are not considered.
     */
    fun isMapUpdateAvailable(mapType: MapType): Flow<Boolean> =
        downloadsDatabase.observeInstalledMapPackages().asFlow()
            .map { packages -> packages.any { it.type == mapType && it.installedStatus == InstalledStatus.UPDATE_AVAILABLE } }

    fun areMapUpdatesAvailable(): Flow<Boolean> =
        downloadsDatabase.observeInstalledMapPackages().asFlow()
            .map { packages -> packages.any { it.installedStatus == InstalledStatus.UPDATE_AVAILABLE } }

    /**
     * Picks one of four URL resources from the test-account flag and the China flag. The four
     * branches cover every combination of the two flags.
     */
    internal fun getBaseMapUrlForAccount(
        accountType: ExploreAccountType,
        country: Country): String {
        val urlRes = when {
            !accountType.isTestAccount && !country.isChina -> R.string.mobile_maps_base_url
            !accountType.isTestAccount && country.isChina -> R.string.mobile_maps_china_base_url
            accountType.isTestAccount && !country.isChina -> R.string.mobile_maps_base_url_test
            accountType.isTestAccount && country.isChina -> R.string.mobile_maps_china_base_url_test
            else -> R.string.mobile_maps_base_url
        }
        return context.getString(urlRes)
    }

    /**
     * Enqueues a one-time where-am-i work on every call, which can refresh the country. When the
     * map environment is OFF, the URL comes from the account and country. Absent tokens are
     * filtered out, so nothing is emitted until a token is present. A new URL is emitted whenever
     * the token or the country changes. Otherwise a single URL from the environment is emitted.
     */
    fun getMobileMapsBaseUrl(): Observable<String> {
        whereAmIUpdateRequester.enqueueOneTimeWork()

        return if (!isMapEnabled()) {
            exploreAccessTokenRetriever.getAccessTokenUiModel()
                .filter { it.isPresent }
                .map { it.get() }
                .switchMap { accessToken ->
                    val accountType = accessToken.exploreAccountType
                    // switchMap drops the country stream of the previous token, so only the newest
                    // account type is combined with the country.
                    countryProviders.fullProvider.observeCountry().distinctUntilChanged()
                        .map { country -> getBaseMapUrlForAccount(accountType, country) }
                }
        } else
            Observable.just(getFallbackBaseUrl())
    }

    /**
     * Inserts the base URL into the region selection page template with String.format, once for
     * each base URL emission.
     */
    fun getSelectRegionUrl(): Observable<String> = getMobileMapsBaseUrl()
        .map { baseUrl ->
            String.format(
                context.getString(R.string.mobile_maps_region_selection_web_page_url),
                baseUrl
            )
        }

    private fun getFallbackBaseUrl(): String =
        context.getString(mbTesterStatusRepository.mapEnvironmentValue.getBaseUrlRes())

    /**
     * True for every map environment except OFF. When true, callers use the environment's fallback
     * URL instead of the account-based one.
     */
    private fun isMapEnabled(): Boolean = mbTesterStatusRepository.mapEnvironmentValue != MapEnvironment.OFF

    /**
     * A new repository is created for each emitted base URL. observeOn(io) moves the delivery of
     * those repositories, and the work that follows it, onto the IO scheduler.
     */
    fun getExploreMapApiService(): Observable<MapDownloadRepository> =
        getMobileMapsBaseUrl()
            .map { baseUrl -> mapDownloadServiceFactory.createService(baseUrl) }
            .observeOn(Schedulers.io())

    private suspend fun getExploreMapApiServiceSuspendable(): MapDownloadRepository =
        withContext(coroutineDispatcherProvider.io) {
            // Reads the base URL once per call, so each call builds a fresh repository.
            mapDownloadServiceFactory.createService(getMobileMapsBaseUrlSuspendable())
        }

    /**
     * One-shot version of getMobileMapsBaseUrl. It does not enqueue the where-am-i work and reads
     * the country only once. A missing token or account type falls back to the default mobile maps
     * base URL resource.
     */
    suspend fun getMobileMapsBaseUrlSuspendable(): String = withContext(coroutineDispatcherProvider.io) {
        if (isMapEnabled()) {
            getFallbackBaseUrl()
        } else {
            exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
                ?.exploreAccountType
                ?.let { accountType ->
                    countryProviders.fullProvider.getCountry().let { country ->
                        getBaseMapUrlForAccount(accountType, country)
                    }
                }
                ?: context.getString(R.string.mobile_maps_base_url)
        }
    }

    /**
     * Observes the cached display names. When the cache is empty it fetches them from the network,
     * and the fetch saves them back, so later database emissions carry the names. Any error is
     * replaced by one empty map, after which the stream completes.
     */
    fun getMapTypeNames(): Observable<Map<MapType, String>> =
        downloadsDatabase.observeMapTypeDisplayNames()
            .switchMap { names ->
                if (names.isEmpty()) fetchMapTypeNames().toFlowable(BackpressureStrategy.LATEST)
                else Flowable.just(names)
            }
            .map { names ->
                val namesByType = names.mapKeys { MapType.fromName(it.key) }
                // Adds a HYBRID_CDOQQ label built from the OSM16 display name. When OSM16 has no
                // name, the literal "OSM16" is used instead.
                namesByType + (MapType.HYBRID_CDOQQ to context.getString(
                    R.string.label_hybrid_satellite_map_title,
                    namesByType[MapType.OSM16] ?: "OSM16"
                ))
            }
            .onErrorReturnItem(emptyMap())
            .toObservable()
            .share()

    /**
     * Network errors become an empty list, so doOnNext saves whatever map results, including an
     * empty one after an error.
     */
    fun fetchMapTypeNames(): Observable<Map<String, String>> =
        getMapTypes(baseDataPackageTypes)
            .onErrorReturnItem(emptyList())
            .map { packageMapper.toMapTypeNames(it) }
            .doOnNext { downloadsDatabase.saveMapTypeDisplayNames(it) }

    /**
     * The hunt-map-data setting is read again for each repository emission.
     */
    private fun getMapTypes(packageTypes: List<PackageTypeWithRevision>) =
        getExploreMapApiService()
            .switchMapSingle {
                it.fetchMapTypesRx(packageTypes, mapSettingsRepository.isMapIncludeHuntMapData())
            }

    suspend fun getMapTypesNamesSuspendable(): Map<MapType, String> {
        // The first non-empty result is kept for the lifetime of this instance and is never
        // refreshed.
        mapTypesByName?.let { return it }

        // Database names are used when any exist. Otherwise the names are fetched, and that fetch
        // also stores them.
        val names = downloadsDatabase.getMapTypesDisplayNamesSuspendable().takeIf { it.isNotEmpty() }
            ?: fetchMapTypeNamesSuspendable()
        val namesByType = names.mapKeys { MapType.fromName(it.key) }
        // An empty result is not cached, so a later call tries the database and network again.
        if (namesByType.isNotEmpty()) mapTypesByName = namesByType
        return namesByType
    }

    /**
     * Rethrows CancellationException so coroutine cancellation still propagates. Any other failure
     * returns an empty map and saves nothing.
     */
    suspend fun fetchMapTypeNamesSuspendable(): Map<String, String> {
        return try {
            val fetchedPackageTypes = getMapTypesSuspendable(baseDataPackageTypes)
            packageMapper.toMapTypeNames(fetchedPackageTypes).also { fetchedNames ->
                downloadsDatabase.saveMapTypeDisplayNamesSuspendable(fetchedNames)
            }
        } catch (e: Throwable) { if (e is CancellationException) throw e; emptyMap() }
    }

    private suspend fun getMapTypesSuspendable(packageTypes: List<PackageTypeWithRevision>) =
        getExploreMapApiServiceSuspendable().fetchMapTypes(
            packageTypes,
            mapSettingsRepository.isMapIncludeHuntMapData()
        )

    internal suspend fun getInstalledPackageIdVersionPairsSuspendable(): List<Pair<String, Int>> =
        downloadsDatabase.getInstalledMapPackagesSuspended()
            .map { it.id to it.version }

    /**
     * Checks the in-memory currentPackages first and falls back to a database lookup by id.
     */
    suspend fun getPackageByIdSuspendable(packageId: String): DownloadPackage? {
        return currentPackages.firstOrNull { it.id == packageId }
            ?: downloadsDatabase.getMapPackageById(packageId)
    }

    /**
     * Deletes the files inside the removePackageConnections callback, under the write lock, after
     * bumping lockVersion. all() stops at the first package whose files fail to delete, so later
     * ids are not tried. An empty id list completes the emitter.
     */
    private inline fun deleteMapPackages(emitter: CompletableEmitter, packageIds: List<String>) {
        mapEngine.removePackageConnections(packageIds) {
            val deleted = mapFilesLock.lock.write {
                mapFilesLock.lockVersion += 1L
                packageIds.all { deleteDownloadedPackageFiles(it) }
            }
            // A failure is reported as an IllegalStateException with no message.
            if (deleted) emitter.onComplete() else emitter.onError(IllegalStateException())
        }
    }

    /**
     * Same locking and deletion as deleteMapPackages, but it returns nothing, so the caller gets
     * no success or failure signal.
     */
    fun deleteMapPackagesRegardlessOfInstalledStatus(packagesIds: List<String>) {
        mapEngine.removePackageConnections(packagesIds) {
            mapFilesLock.lock.write {
                mapFilesLock.lockVersion += 1L
                packagesIds.all { deleteCachedPackageFiles(it) }
            }
        }
    }

    /**
     * Completable.create defers the work until subscription and runs it on the subscribing thread.
     */
    fun deleteMapPackage(packageId: String): Completable {
        return Completable.create { emitter ->
            val packagesToDelete = listOf(packageId)
            deleteMapPackages(emitter, packagesToDelete)
        }
    }

    /**
     * Collects the ids of every stored package whose type is among MapType.relatedTypes(mapType),
     * and deletes them all in one batch.
     */
    fun deletePackagesForType(mapType: MapType): Completable {
        return Completable.create { emitter ->
            val relatedTypes = MapType.relatedTypes(mapType)
            val packagesToDelete =
                downloadsDatabase.getMapPackages().filter { relatedTypes.contains(it.type) }
                    .map { it.id }

            deleteMapPackages(emitter, packagesToDelete)
        }
    }

    /**
     * Looks in the cached in-progress list first, then in the database. An unknown id yields an
     * empty list, for which cancelPackages returns null.
     */
    suspend fun cancelDownload(
        packageId: String,
        preventEvents: Boolean = false
    ): List<String>? {
        val packageToCancel = inProgressPackages.firstOrNull { it.id == packageId }
            ?: downloadsDatabase.getInProgressDownloadsSuspendable().firstOrNull { it.id == packageId }

        return cancelPackages(listOfNotNull(packageToCancel), preventEvents)
    }

    /**
     * Uses only the cached inProgressPackages. While no in-progress stream is subscribed that list
     * is empty, so this returns null.
     */
    fun cancelAllDownloads(): List<String>? {
        "Cancel downloads for packages: $inProgressPackages"
        return cancelPackages(inProgressPackages)
    }

    /**
     * Filters the cached in-progress list by exact type, so related types are not cancelled.
     */
    fun cancelDownloadsForType(mapType: MapType): List<String>? {
        val packagesToCancel = inProgressPackages.filter { it.type == mapType }

        return cancelPackages(packagesToCancel)
    }

    /**
     * Returns null when there is nothing to cancel, otherwise the ids of the cancelled packages.
     */
    private fun cancelPackages(
        packages: List<DownloadPackage>,
        preventEvents: Boolean = false
    ): List<String>? {
        if (packages.isEmpty()) return null

        val packageIdsToCancel = packages.map { it.id }
        // Ids go out on packageIdRelay before the cancel is sent on, unless preventEvents is set.
        if (!preventEvents) packages.forEach { packageIdRelay.accept(it.id) }

        // cancelRelay informs a service that is already running. The intent reaches the service
        // whether or not it is running yet.
        cancelRelay.accept(packages)
        startDownloadService(MapDownloadService.createCancelIntent(context, packages))

        return packages.map { it.id }
    }

    suspend fun queueDownload(
        packageId: String,
        waitOnUnzip: Boolean = false
    ): List<String>? {
        // Packages of every required type are queued together with the requested one.
        val packagesToDownload = ArrayList<DownloadPackage>()
        val matchingPackages = currentPackages
            .filter { dp ->
                dp.id == packageId || MapType.requiredTypes().contains(dp.type)
            }

        // The database is used only when currentPackages holds neither the requested id nor any
        // required type.
        if (matchingPackages.isNotEmpty()) {
            packagesToDownload.addAll(matchingPackages)
        } else {
            packagesToDownload.addAll(
                downloadsDatabase.getMapPackagesSuspendable()
                    .filter { dp -> dp.id == packageId || MapType.requiredTypes().contains(dp.type) }
            )
        }

        // When the requested package is CDOQQ and waitOnUnzip is false, every OSM16 package in
        // currentPackages is queued with it. For example, queueing a CDOQQ id with waitOnUnzip
        // false also queues any listed OSM16 package.
        if (packagesToDownload.find { it.id == packageId }?.type == MapType.CDOQQ && !waitOnUnzip)
            packagesToDownload.addAll(currentPackages.filter { it.type == MapType.OSM16 })

        return queueDownloadPackages(packagesToDownload, waitOnUnzip)

    }

    /**
     * Used when the caller already has the package objects. A base map is added only when none of
     * the given packages is one.
     */
    suspend fun queueDownload(
        packages: List<DownloadPackage>,
        waitOnUnzip: Boolean
    ): List<String>? {
        // A base map is added to the queue unless one is already part of it.
        val baseMapPackage = if (packages.any { it.type.isBaseMap() }) {
            null
        } else {
            // The base map must not be installed and must have no item downloading.
            // currentPackages is checked first, then the database.
            currentPackages.firstOrNull { it.type.isBaseMap() && !it.isAlreadyInstalled && !it.isAnyItemDownloading }
                ?: downloadsDatabase.getMapPackagesSuspendable()
                    .firstOrNull { it.type.isBaseMap() && !it.isAlreadyInstalled && !it.isAnyItemDownloading }
        }

        return queueDownloadPackages(packages + listOfNotNull(baseMapPackage), waitOnUnzip)
    }

    /**
     * Returns null for an empty input or when storage is short. Otherwise it returns the ids sent
     * to the service.
     */
    private suspend fun queueDownloadPackages(
        packages: List<DownloadPackage>,
        waitOnUnzip: Boolean
    ): List<String>? {
        if (packages.isEmpty()) return null
        // This local list shadows the currentPackages field, which is not changed here.
        val currentPackages: MutableList<DownloadPackage> = mutableListOf()
        packages.forEach {
            val mapPackageFromDb = downloadsDatabase.getMapPackageById(it.id)
            // Packages that the database lists as installed, paused or downloading are skipped.
            // Packages missing from the database are kept.
            if (!(mapPackageFromDb != null && (mapPackageFromDb.isAlreadyInstalled || mapPackageFromDb.isPaused || mapPackageFromDb.isAnyItemDownloading))) {
                currentPackages.add(it)
            }
        }
        val packagesToDownload: List<DownloadPackage> = currentPackages
            .filter {
                    // A package with a null items list is dropped.
                    dp -> dp.items?.all{
                m-> m.status == MapDownloadStatus.NONE || m.status == MapDownloadStatus.DELETED // only queue files that have not started downloading or were deleted.
            } ?: false
            }
        // The storage check also counts the cached in-progress downloads. An empty filtered list
        // still reaches the check and the service.
        if (hasSufficientStorage(packagesToDownload)) {

            startDownloadService(MapDownloadService.createQueueIntent(context, packagesToDownload, waitOnUnzip))

        } else
            return null

        return packagesToDownload.map { it.id }
    }

    suspend fun queueDownloadsForType(
        mapType: MapType,
        waitOnUnzip: Boolean = false
    ): List<String>? {
        // Queues the type, all required types, and OSM16 as well when the type is CDOQQ. The
        // packages are taken only from currentPackages.
        val packagesToDownload = currentPackages.filter {
            it.type == mapType || MapType.requiredTypes().contains(it.type) ||
                (mapType == MapType.CDOQQ && it.type == MapType.OSM16)
        }

        return queueDownloadPackages(packagesToDownload, waitOnUnzip)
    }

    /**
     * take(1) checks updates against a single snapshot of the installed packages. Every returned
     * package's version is written to the database, and any error yields an empty list.
     */
    fun checkForMapUpdates(): Observable<List<DownloadPackage>> {

        return getSharedInstalledPackages()
            .take(1)
            .map { installedPackages ->
                installedPackages.map { MapPackageUniqueIdWithVersion(it.type.name, it.id, it.version) }
            }
            .flatMap { mapPackagesWithRevision ->
                postUpdates(
                    baseDataPackageTypes, mapPackagesWithRevision
                )
            }
            .map { rawPackages -> packageMapper.toDownloadPackages(rawPackages) }
            .doOnNext { results ->
                results.forEach { result ->
                    downloadsDatabase.updatePackageVersion(result.id, result.version)
                }
            }
            .onErrorReturn { emptyList() }
    }

    suspend fun checkForMapUpdatesSuspendable(): List<DownloadPackage> {
        return try {
            val installedPackages = getDownloadedPackagesFromDb()
                .map { MapPackageUniqueIdWithVersion(it.type.name, it.id, it.version) }
            // Each installed package is sent as its type name, id and version, and the response is
            // mapped to DownloadPackage objects.
            val updatedPackages = packageMapper.toDownloadPackages(
                postUpdatesSuspendable(baseDataPackageTypes, installedPackages)
            )

            // Writes the new versions in one batch, unlike the per-package writes of the Rx
            // version.
            downloadsDatabase.updateItemsSuspendable(
                updatedPackages.map { MapDownloadDao.PackageIdVersion(it.id, it.version) }
            )
            updatedPackages
        } catch (e: Exception) {
            // Failures are logged, and an empty list is returned.
            Timber.e(e)
            emptyList()
        }
    }

    /**
     * combineLatest emits only after all three sources have emitted once. The update check emits
     * once, so later output follows changes in the installed and in-progress lists. Every emission
     * overwrites currentPackages.
     */
    fun getAvailableUpdates(): Observable<List<DownloadPackage>> {
        return Observable.combineLatest(
            checkForMapUpdates(), getInstalledPackageIdVersionPairs(), getInProgressPackages()
        ) { updatePackages, installedPackageIdVersionPairs, inProgressPackages ->

            combineUpdatePackages(
                updatePackages = updatePackages,
                installedPackageIdVersionPairs = installedPackageIdVersionPairs,
                inProgressPackages = inProgressPackages
            )
        }.onErrorReturn { emptyList() }
    }

    /**
     * Marks a package installed only when its exact id and version pair is installed. For example,
     * installed ("a", 3) against update ("a", 4) gives NOT_INSTALLED. Items of a matching
     * in-progress package replace the update's items, so progress is kept.
     */
    private fun combineUpdatePackages(
        updatePackages: List<DownloadPackage>,
        installedPackageIdVersionPairs: List<Pair<String, Int>>,
        inProgressPackages: List<DownloadPackage>
    ): List<DownloadPackage> {
        val inProgressById = inProgressPackages.associateBy { it.id }
        currentPackages = updatePackages.map { packageFromUpdate ->
            val installedStatus = if ((packageFromUpdate.id to packageFromUpdate.version) in installedPackageIdVersionPairs) {
                InstalledStatus.ALREADY_INSTALLED
            } else {
                InstalledStatus.NOT_INSTALLED
            }
            val combinedItems = inProgressById[packageFromUpdate.id]?.items ?: packageFromUpdate.items
            packageFromUpdate.copy(
                installedStatus = installedStatus,
                items = combinedItems
            )
        }
        return currentPackages
    }

    private fun combineAvailablePackages(
        baseDataPackage: DownloadPackage,
        availablePackages: List<DownloadPackage>,
        installedPackageIdVersionPairs: List<Pair<String, Int>>,
        inProgressPackages: List<DownloadPackage>
    ): List<DownloadPackage> {
        // The base data package is appended only when its exact id and version is not installed.
        val packagesList: List<DownloadPackage> = availablePackages + if((baseDataPackage.id to baseDataPackage.version) !in installedPackageIdVersionPairs) listOfNotNull(baseDataPackage) else emptyList()

        val inProgressById = inProgressPackages.associateBy { it.id }
        currentPackages = packagesList.map { toCombine ->
            val installedStatus = if ((toCombine.id to toCombine.version) in installedPackageIdVersionPairs) {
                InstalledStatus.ALREADY_INSTALLED
            } else {
                InstalledStatus.NOT_INSTALLED
            }

            // Items of a matching in-progress package override the fetched items, so download
            // progress shows through.
            val combinedItems = inProgressById[toCombine.id]?.items ?: toCombine.items

            toCombine.copy(
                installedStatus = installedStatus,
                items = combinedItems
            )
        }
        return currentPackages

    }

    /**
     * If the world reference response is empty, baseDataObservable emits nothing, and so the
     * combined stream never emits. Excluded types are parsed into packages and appended to the
     * valid ones. Any error yields one empty list.
     */
    fun getDownloadsAvailableForMBR(boundingBox: GeoRect2): Observable<List<DownloadPackage>> {
            val baseDataObservable = getWorldReferenceFiles(baseDataPackageTypes)
                .map { Optional.ofNullable(with(packageMapper) { it.firstOrNull().toDownloadPackage() }) }
                .filter { it.isPresent }
                .map { it.get() }

            val packagesObservable = mapDownloadFilter.filteredSupportedMapTypes()
                .map(AvailablePackagesMapper::invoke)
                .switchMap { filteredTypes ->
                    getLimitedMapFiles(filteredTypes, formatBoundingBox(boundingBox))
                }
                .map { response ->
                    val validPackages = packageMapper.toDownloadPackages(response.packages)
                    // The excluded types are turned into package entries and listed after the
                    // valid ones.
                    val excludedPackages = packageMapper.parsePackageIds(response.excludedTypes)
                    validPackages + excludedPackages
                }

            return Observable.combineLatest(
                baseDataObservable, packagesObservable,
                getInstalledPackageIdVersionPairs(), getInProgressPackages()
            )
            { baseMap, packages, installedPackageIdVersionPairs, inProgressPackages ->
                combineAvailablePackages(baseMap, packages, installedPackageIdVersionPairs, inProgressPackages)
            }.onErrorReturn { emptyList() }

        }

    /**
     * One-shot version that waits for the first filtered type list. Unlike the Rx version, it does
     * not merge the items of in-progress packages. It adds the base map only when no installed or
     * in-progress package has its id, and records the bounding box.
     */
    suspend fun getDownloadsAvailableForMBRSuspendable(boundingBox: GeoRect2): List<DownloadPackage> =
        withContext(coroutineDispatcherProvider.io) {
            val filteredTypes = mapDownloadFilter.filteredSupportedMapTypes().awaitFirst().toPackageTypesWithRevision()
            val response = getLimitedMapFilesSuspendable(filteredTypes, formatBoundingBox(boundingBox))
            val availablePackages = packageMapper.toDownloadPackages(response.packages) +
                packageMapper.parsePackageIds(response.excludedTypes)
            val installedPackageIdVersionPairs = getInstalledPackageIdVersionPairsSuspendable()
            // listOfNotNull drops the base map when getUninstalledBaseMapSuspendable returns null.
            currentPackages = (availablePackages + listOfNotNull(getUninstalledBaseMapSuspendable())).map {
                it.copy(
                    installedStatus = if ((it.id to it.version) in installedPackageIdVersionPairs) {
                        InstalledStatus.ALREADY_INSTALLED
                    } else {
                        InstalledStatus.NOT_INSTALLED
                    }
                )
            }
            lastBoundingBox = boundingBox
            currentPackages
        }

    private fun getWorldReferenceFiles(packageTypes: List<PackageTypeWithRevision>) =
        getExploreMapApiService()
            .switchMapSingle {
                it.fetchPackagesRx(packageTypes)
            }

    private fun getLimitedMapFiles(packageTypes: List<PackageTypeWithRevision>, boundingBoxString: String) =
        getExploreMapApiService()
            .switchMapSingle {
                it.fetchLimitedMapFilesRx(packageTypes, boundingBoxString, mapSettingsRepository.isMapIncludeHuntMapData())
            }

    /**
     * Returns the first world reference package, unless a package with the same id is installed or
     * in progress. Any failure, including a cancelled call, is logged and yields null.
     */
    suspend fun getUninstalledBaseMapSuspendable(): DownloadPackage? = withContext(coroutineDispatcherProvider.io) {
        try {
            val baseDataPackage = with(packageMapper) {
                getWorldReferenceFilesSuspendable(baseDataPackageTypes).firstOrNull().toDownloadPackage()
            }
            val installedPackageIds = getDownloadedPackagesFromDb().map { it.id }
            val inProgressPackageIds = getInProgressPackagesSuspended().map { it.id }
            if (baseDataPackage != null && !(installedPackageIds + inProgressPackageIds).contains(baseDataPackage.id)) {
                baseDataPackage
            } else {
                null
            }
        } catch (e: Throwable) {
            Timber.e(e, "failed to get downloads for mbr")
            null
        }
    }

    /**
     * Adds the download bytes of the cached in-progress packages and of the queued ones. For
     * example, 300 MB in progress plus 200 MB queued must fit within the free space left after the
     * threshold.
     */
    fun hasSufficientStorage(queuedPackages: List<DownloadPackage>): Boolean {
        val inProgressSize = inProgressPackages.map { it.downloadBytes }.sum()
        val queuedSize = queuedPackages.map { it.downloadBytes }.sum()
        return hasEnoughFreeSpace(inProgressSize + queuedSize, mapAutomaticDownloadSettingsRepository.getNotEnoughSpaceThreshold())
    }

    /**
     * Strictly greater than. For example, 10,000 bytes available, 2,000 reserved and 8,000
     * required gives 8,000 > 8,000, which is false.
     */
    fun hasEnoughFreeSpace(requiredBytes: Long, reservedBytes: Long): Boolean =
        mapFilesManager.getAvailableSpace() - reservedBytes > requiredBytes

    /**
     * Works only on the first map directory. Errors are logged and not rethrown.
     */
    fun deleteMiniBaseMap() {
        try {
            mapEngine.removePackageConnections(listOf("minibasemap")) {
                mapFilesLock.lock.write {
                    mapFilesLock.lockVersion += 1L
                    mapFilesManager.getMapDirectoryPaths().firstOrNull()?.let{
                        val miniBaseMapDirectory = File("${it}/minibasemap")
                        mapFilesManager.deleteRecursively(miniBaseMapDirectory)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to delete local base map folder.")
        }
    }

    /**
     * Copies every file of the minibasemap asset folder into the first map directory, overwriting
     * files of the same name. It returns true even when there is no map directory, and false only
     * when an exception is thrown.
     */
    internal fun copyLocalBaseMap(): Boolean {
        return try {
            mapFilesLock.lock.write {
                mapFilesLock.lockVersion += 1L
                val assets = context.assets

                mapFilesManager.getMapDirectoryPaths().firstOrNull()?.let{ defaultMapDirectory ->
                    val miniBaseMapDirectory = File("${defaultMapDirectory}/minibasemap")
                    if (!miniBaseMapDirectory.exists())
                        miniBaseMapDirectory.mkdirs()

                    assets.list("minibasemap")?.let { fileNames ->
                        for (fileName in fileNames) {
                            assets.open("minibasemap/$fileName").use { inputStream ->
                                val destinationFile = File("$miniBaseMapDirectory/$fileName")
                                FileOutputStream(destinationFile).use { outputStream ->
                                    inputStream.copyTo(outputStream)
                                    // The use block closes the stream as well. Only the first
                                    // close has an effect.
                                    outputStream.close()
                                }
                            }
                        }
                    }
                }
            }

            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to copy local base map file.")
            false
        }
    }

    /**
     * Runs on the Default dispatcher and copies inside the removePackageConnections callback. The
     * Boolean result of the copy is not passed on.
     */
    suspend fun copyMiniBaseMap() {
        withContext(Dispatchers.Default) {
            mapEngine.removePackageConnections(listOf("minibasemap")) { copyLocalBaseMap() }
        }
    }

    /**
     * Looks for a case-sensitive "BASE" in any file name of the first map directory. It returns
     * false when there is no directory or it cannot be listed.
     */
    fun hasBaseMapFile(): Boolean {
        mapFilesManager.getMapDirectoryPaths().firstOrNull()?.let{
            val fileList = File(it).list() ?: return false
            return fileList.any { fileName ->
                fileName.contains("BASE")
            }
        } ?:return false
    }

    /**
     * With requireValidMap, the minibasemap directory must hold exactly 3 entries. Otherwise,
     * plain existence is enough.
     */
    fun hasMiniBaseMap(requireValidMap: Boolean): Boolean {
        var result = false
        val defaultDirectory = mapFilesManager.getMapDirectoryPaths().firstOrNull()
        if (defaultDirectory != null) {
            val miniBaseMapDirectory = File(defaultDirectory, "minibasemap")
            if (requireValidMap) {
                if (miniBaseMapDirectory.exists() && miniBaseMapDirectory.isDirectory) {
                    val fileList = miniBaseMapDirectory.list()
                    val NUM_MINIBASEMAP_FILES = 3
                    if (fileList != null && fileList.size == NUM_MINIBASEMAP_FILES) {
                        result = true
                    }
                }
            } else {
                result = miniBaseMapDirectory.exists()
            }
        }
        return result
    }

    /**
     * The non-null strings returned by savePackagesAndReturnItemIds are treated as file paths.
     * Files that do not exist are skipped. The first file that fails to delete, or throws, stops
     * the loop and returns false. An unknown package id also returns false.
     */
    internal fun deleteDownloadedPackageFiles(packageId: String): Boolean {
        val downloadPackage = downloadsDatabase.getMapPackages().firstOrNull { it.id == packageId } ?: return false
        for (filePath in downloadsDatabase.savePackagesAndReturnItemIds(listOf(downloadPackage)).filterNotNull()) {
            try {
                val file = File(filePath)
                if(file.exists() && !file.delete())
                {
                    Timber.e("Unable to delete file %s", filePath)
                    return false
                }

            } catch (e: Exception) {
                Timber.e(e, "Unable to delete file %s", filePath)
                return false
            }
        }
        return true
    }

    /**
     * Same steps as deleteDownloadedPackageFiles. It is used by
     * deleteMapPackagesRegardlessOfInstalledStatus.
     */
    private fun deleteCachedPackageFiles(packageId: String): Boolean {
        val downloadPackage = downloadsDatabase.getMapPackages().firstOrNull { it.id == packageId } ?: return false
        for (filePath in downloadsDatabase.savePackagesAndReturnItemIds(listOf(downloadPackage)).filterNotNull()) {
            try {
                val file = File(filePath)
                if(file.exists() && !file.delete())
                {
                    Timber.e("Unable to delete file %s", filePath)
                    return false
                }

            } catch (e: Exception) {
                Timber.e(e, "Unable to delete file %s", filePath)
                return false
            }
        }
        return true
    }

    /**
     * Sends the installed id and version list for each repository emission, and switchMapSingle
     * drops an earlier pending request.
     */
    private fun postUpdates(packageTypes: List<PackageTypeWithRevision>, mapPackagesWithRevision: List<MapPackageUniqueIdWithVersion>) =
        getExploreMapApiService()
            .switchMapSingle {
                it.fetchUpdatesRx(packageTypes, mapPackagesWithRevision)
            }

    private suspend fun postUpdatesSuspendable(
        packageTypes: List<PackageTypeWithRevision>,
        installedPackages: List<MapPackageUniqueIdWithVersion>
    ) = getExploreMapApiServiceSuspendable().fetchUpdates(
        packageTypes,
        installedPackages
    )

    /**
     * Runs on the IO dispatcher and reads the hunt-map-data setting at call time.
     */
    internal suspend fun getLimitedMapFilesSuspendable(
        packageTypesWithRevision: List<PackageTypeWithRevision>,
        boundingBoxString: String
    ) = withContext(coroutineDispatcherProvider.io) {
        getExploreMapApiServiceSuspendable().fetchLimitedMapFiles(
            packageTypesWithRevision,
            boundingBoxString,
            mapSettingsRepository.isMapIncludeHuntMapData()
        )
    }

    internal suspend fun getWorldReferenceFilesSuspendable(filter: List<PackageTypeWithRevision>) =
        withContext(coroutineDispatcherProvider.io) {
            getExploreMapApiServiceSuspendable().fetchPackages(filter)
        }

    /**
     * Any exception from starting the foreground service is logged and swallowed. The queue and
     * cancel methods still return their ids.
     */
    private fun startDownloadService(intent: Intent) {
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            Timber.e(e, "Failed to start a foreground service from Explore Map Download Manager.")

        }

    }

}

/*
 * Runs map package downloads as a started and bound Android service: packages arrive through
 * intents, become Fetch requests grouped by package, are installed once every file in a group
 * completes, and then drive the foreground notification. Intent handlers enqueue or cancel
 * packages on the IO scheduler. Fetch listener callbacks feed downloadUpdates and internal events
 * feed eventRelay, and both are observed on one single-thread executor, so most changes to the
 * in-memory package list happen on that thread. A package and its Fetch group are linked by
 * idHashCode, which buildRequest sets as each request's groupId. recalculateProgress clears the
 * list and drops foreground once no package is left unfinished.
 */
package map.download

import analytics.ExploreAnalytics
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import base.BaseService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.SharedState
import com.jakewharton.rxrelay2.PublishRelay
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.EnqueueAction
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchListener
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.Logger2
import map.automatic.MapAutomaticDownloadManager
import map.automatic.MapAutomaticDownloadServiceHelper
import map.automatic.MapAutomaticDownloadSettingsRepository
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus
import app.mapdownload.toDownloadEntry
import tuples.Quadruple
import ui.BoundServiceConnection
import ui.collection.library.LineStatsManager
import ui.feedback.FeedbackTriggersRepository
import ui.map.MapSettingsRepository
import util.NetworkConnectionObserver
import java.util.Date
import java.util.Optional
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * Owns its coroutine scope (Main dispatcher) for the initial checks and the map-update collector;
 * both end when onDestroy cancels the scope.
 */
class MapDownloadService : BaseService(), CoroutineScope {

    /**
     * Builds each item's local file path for requests and installs a finished package inside
     * finalizePackage.
     */
    @Inject
    lateinit var downloadUrlResolver: DownloadPackageFinalizer

    @Inject
    lateinit var mapDownloadManager: ExploreMapDownloadManager

    /**
     * Download queue whose groups are keyed by package idHashCode; its listener is attached in
     * onCreate, and it is closed in onDestroy.
     */
    @Inject
    lateinit var fetchQueue: Fetch

    @Inject
    lateinit var mapEngine: MapEngine

    /**
     * Refreshed after each finalization with the stored snapshot collections.
     */
    @Inject
    lateinit var secondaryMapEngine: MapEngine

    /**
     * Holds the read-write lock taken for writing during installation, plus a version counter
     * bumped on each install.
     */
    @Inject
    lateinit var lockedCounter: SharedState

    @Inject
    lateinit var snapshotDao: MapSnapshotCollectionDao

    /**
     * Emptied at start by performInitialChecks, then given package rows on Queue and per-download
     * status from handleDownloadChange.
     */
    @Inject
    lateinit var downloadsDatabase: DownloadsDatabase

    @Inject
    lateinit var mapSettings : MapSettingsRepository

    /**
     * Single-thread executor backing the scheduler for download updates, events and network
     * changes; assigned in onCreate before anything subscribes on it.
     */
    lateinit var executor: ExecutorService

    @Inject
    lateinit var feedbackTriggers: FeedbackTriggersRepository

    @Inject
    lateinit var automaticDownloadManager: MapAutomaticDownloadManager

    @Inject
    lateinit var automaticDownloadSettings: MapAutomaticDownloadSettingsRepository

    @Inject
    lateinit var networkObserver: NetworkConnectionObserver

    @Inject
    lateinit var notificationController: MapDownloadNotifier

    @Inject
    lateinit var lineStats: LineStatsManager

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var context: Context

    /**
     * Fed by the Fetch listener on Fetch's callback thread and consumed by handleDownloadChange on
     * the executor.
     */
    private val downloadUpdates: PublishRelay<Download> = PublishRelay.create()
    /**
     * Internal event bus with separate subscribers for analytics (Queued) and list handling (all
     * other events).
     */
    private val eventRelay: PublishRelay<MapDownloadEvent> = PublishRelay.create()
    /**
     * Packages of the current session: added on Queue, replaced by an ALREADY_INSTALLED copy on
     * successful finalization, removed on cancel or failure, and cleared by recalculateProgress.
     */
    private val packages: MutableList<DownloadPackage> = ArrayList()

    /**
     * Used in onCreate to bind the service to itself through the application context.
     */
    private val serviceConnection = BoundServiceConnection(MapDownloadService::class.java) { it as LocalBinder}
    private val binder = LocalBinder()
    private val disposables = CompositeDisposable()
    /**
     * Stays false until performInitialChecks has emptied the downloads database, then true for the
     * rest of the service's life.
     */
    private val inProgressFlow = MutableStateFlow(false)
    /**
     * Gets true on every start command and false when the queue empties; distinctUntilChanged in
     * onCreate ignores repeats.
     */
    private val foregroundSubject: PublishSubject<Boolean> = PublishSubject.create()

    private var automaticHelper : MapAutomaticDownloadServiceHelper? = null
    /**
     * Number of installed packages, set by recalculateProgress and reset to zero in stopIfIdle.
     */
    private var activeCount: Int = 0
    /**
     * Number of packages that failed to download, raised in updateProgress and reset in
     * stopIfIdle.
     */
    private var finishedCount: Int = 0

    private val serviceJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = serviceJob + Dispatchers.Main

    val initialChecksDone: MutableStateFlow<Boolean>
        get() = inProgressFlow

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * Each step depends on the one before it: the helper and self-binding come first, then cleanup
     * of old Fetch entries before the listener is attached, and the executor must exist before any
     * subscriber uses it.
     */
    override fun onCreate() {
        super.onCreate()

        automaticHelper = MapAutomaticDownloadServiceHelper(
            networkObserver,
            automaticDownloadManager,
            automaticDownloadSettings,
            mapDownloadManager,
            ExploreFetchAccessor(fetchQueue),
            this)

        applicationContext.bindService(Intent(applicationContext, MapDownloadService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        // Removes Fetch entries left from an earlier run in every status except NONE and
        // COMPLETED.
        refreshStatusCounts()
        fetchQueue.addListener(downloadListener)
        performInitialChecks()
        // Must be assigned before addNetworkConnectionListener, which reads this lateinit field to
        // build its own scheduler.
        executor = Executors.newSingleThreadExecutor()
        val scheduler = Schedulers.from(executor)
        addNetworkConnectionListener()
        addMapUpdatesListener()

        disposables.add(
            foregroundSubject
                .hide()
                .distinctUntilChanged()
                .subscribe({
                    if (it) {
                        // The first argument is the notification id, and notificationController
                        // supplies the notification.
                        startForeground(200, notificationController.notification)
                    } else {
                        // False arrives only from recalculateProgress, after the package list has
                        // been cleared.
                        stopIfIdle()
                    }
                }, { Logger2.log("Error starting map download service: $it") }))

        // fromMapType can yield null; such events are dropped and nothing is tracked.
        disposables.add(
            eventRelay
                .observeOn(scheduler)
                .filter { it is MapDownloadEvent.Queued }
                .map {
                    val queued = it as MapDownloadEvent.Queued
                    // Pairs the analytics map type with the auto-download flag so the subscriber
                    // can choose between the two events.
                    ExploreAnalytics.Parameter.MapTypeParameter.fromMapType(queued.queuedPackage.type) to queued.isAutoDownload
                }
                .subscribe { (source, isAutoDownload) ->
                    if (source != null) {
                        analytics.track(
                            if (isAutoDownload) ExploreAnalytics.Event.AutoDownloadMap else ExploreAnalytics.Event.MapDownload,
                            source
                        )
                    }
                })

        disposables.add(
            downloadUpdates
                .observeOn(scheduler)
                .subscribe(::handleDownloadChange, Logger2::logError))

        // distinctUntilChanged compares data-class events by value, so an event equal to the one
        // just before it is handled only once.
        disposables.add(
            eventRelay
                .distinctUntilChanged()
                .observeOn(scheduler)
                .subscribe({
                    when (it) {
                        is MapDownloadEvent.Queue -> {
                            val pkg = it.queuedPackage
                            // A package already in the list is ignored, so it is neither added
                            // twice nor inserted into the database again.
                            if (packages.none { visiblePkg -> visiblePkg.idHashCode() == pkg.idHashCode() }) {
                                updatePackageList(null, pkg)
                                downloadsDatabase.insertPackages(listOf(pkg))
                            }
                        }
                        is MapDownloadEvent.Cancel -> updateProgress(it.canceledPackage.idHashCode(), false)
                        is MapDownloadEvent.Complete -> packages.find { pkg -> pkg.idHashCode() == it.downloadGroupId }?.let {
                            finalizePackage(it)
                        }
                        is MapDownloadEvent.Finalized -> {
                            packages.find { pkg -> pkg.idHashCode() == it.downloadGroupId }
                                ?.also { pkg ->
                                    if (it.success) {
                                        // A successful install keeps the package in the list as
                                        // installed, so recalculateProgress counts it in
                                        // activeCount.
                                        updatePackageList(
                                            pkg,
                                            pkg.copy(installedStatus = InstalledStatus.ALREADY_INSTALLED)
                                        )
                                    } else {
                                        updatePackageList(pkg, null)
                                    }
                                    notificationController.showResultNotification(pkg, it.success)
                                    recalculateProgress()
                                }
                        }
                        is MapDownloadEvent.Queued -> {
                        }
                    }
                }, Logger2::logError))

        // Sums bytes over the current session packages; for example, two packages of 100 and 50
        // download bytes give 150 as the first element. An empty session gives Optional.empty, and
        // no notification is posted.
        disposables.add(mapDownloadManager.getCurrentDownloadSessionPackages()
            .map { packages ->
                if (packages.isEmpty()) {
                    Optional.empty()
                } else {
                    Optional.of(
                        Quadruple(
                            packages.map { it.downloadBytes }.sum(),
                            packages.map { it.storageBytes }.sum(),
                            packages.any { it.isPaused },
                            packages
                        )
                    )
                }
            }
            .subscribe({
                if (it.isPresent) {
                    it.get().also { stats ->
                        if (stats.third) {
                            notificationController.showPausedNotification()
                        } else {
                            // packages.size here is the service's own list, not the session list
                            // mapped above.
                            notificationController.showProgressNotification(
                                stats.first,
                                stats.second,
                                activeCount,
                                packages.size,
                                stats.fourth
                            )
                        }
                    }
                }
            }, Logger2::logError))

        disposables.add(mapDownloadManager.cancelRequests()
            .switchMapCompletable { cancelPackagesSingle(it) }
            .subscribe())

        // Called last, after every relay subscriber and the executor are in place.
        automaticHelper?.addListeners()
    }

    override fun onDestroy() {
        // Disposed first, so no subscriber handles the Fetch removals that follow.
        disposables.dispose()
        automaticHelper = null
        refreshStatusCounts()
        fetchQueue.removeListener(downloadListener)
        fetchQueue.close()
        executor.shutdown()
        coroutineContext.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start command, including one with a null intent, asks for foreground before the
        // action is dispatched.
        foregroundSubject.onNext(true)

        if (intent != null) {
            when (intent.action) {
                "ACTION_CANCEL_MAP_PACKAGES" -> {
                    val extraPackages: List<DownloadPackage> =
                        intent.getParcelableArrayListExtra("PACKAGES_TO_CANCEL") ?: emptyList()
                    disposables.add(cancelPackagesSingle(extraPackages)
                        .subscribeOn(Schedulers.io())
                        .subscribe())
                }
                "ACTION_ADD_PACKAGES_TO_QUEUE" -> {
                    val extraPackages: List<DownloadPackage> =
                        intent.getParcelableArrayListExtra("DOWNLOAD_PACKAGES") ?: emptyList()
                    val isAutomaticDownload = intent.getBooleanExtra("IS_AUTO_DOWNLOAD", false)
                    disposables.add(
                        enqueuePackages(extraPackages, isAutomaticDownload)
                            .subscribeOn(Schedulers.io())
                            .subscribe())
                }
                "ACTION_SHOW_IN_PROGRESS_MAPS_PACKAGES" -> {
                    // Runs on the Main dispatcher; when there is no helper, or the helper reports
                    // it showed nothing, progress is recalculated on the executor where the
                    // package list is handled.
                    launch {
                        val helper = automaticHelper
                        if (helper == null) {
                            executor.execute { recalculateProgress() }
                            return@launch
                        }

                        if (!helper.showInProgressMaps()) {
                            executor.execute { recalculateProgress() }
                        }
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Nothing is queued until the returned Completable is subscribed; each package is built and
     * queued in list order.
     */
    private fun enqueuePackages(extraPackages: List<DownloadPackage>, isAutomaticDownload: Boolean): Completable {
        return Completable.fromAction {
            extraPackages.forEach { pkg -> queueDownloadPackage(pkg, isAutomaticDownload) }
        }
    }

    /**
     * The flag turns true once the database is emptied, before the update check on the IO
     * dispatcher has finished.
     */
    private fun performInitialChecks() {
        launch {
            downloadsDatabase.deleteAllSuspendable()
            inProgressFlow.value = true
            withContext(Dispatchers.IO) {
                mapDownloadManager.checkForMapUpdatesSuspendable()
            }
        }
    }

    private fun addNetworkConnectionListener() {
        disposables.add(
            networkObserver
            .observeConnectionStatus()
            .observeOn(Schedulers.from(executor))
            .subscribe({
                if (!it.isConnected()) {
                    pauseAll()
                } else {
                    resumeAll()
                }
            }, Logger2::logError))
    }

    /**
     * Runs in the service scope, so collection continues until onDestroy cancels it.
     */
    private fun addMapUpdatesListener() {
        launch(Dispatchers.IO) {
            // distinctUntilChanged drops repeated values, then filter lets only true through, so
            // the refresh runs each time availability changes to true.
            mapDownloadManager.areMapUpdatesAvailable()
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    mapDownloadManager.checkForMapUpdatesSuspendable()
                }
        }
    }

    /**
     * Runs on the executor, once for each download the listener forwards. Status is written to the
     * database only for downloads whose group belongs to a listed package; CANCELLED and DELETED
     * change no state here, because cancellation goes through Cancel events.
     */
    private fun handleDownloadChange(download: Download) {
        when (download.status) {
            Status.CANCELLED -> {
                download.id
            }

            Status.DELETED -> {
                download.id
            }

            Status.COMPLETED -> {
                val pkg = packages.find { it.idHashCode() == download.group }
                if (pkg != null) {
                    downloadsDatabase.updatePackageStatus(download.toDownloadEntry())
                    download.id
                    // The group query answers asynchronously; Complete is sent only when every
                    // download in the group is COMPLETED, so in a group of three files only the
                    // last completion triggers installation.
                    fetchQueue.getDownloadsInGroup(download.group) {
                        if (it.all { install -> install.status == Status.COMPLETED }) {
                            eventRelay.accept(MapDownloadEvent.Complete(download.group))
                        }
                    }
                } else {
                    // not part of the current queue
                    download.id
                }
            }

            Status.PAUSED -> {
                val pkg = packages.find { it.idHashCode() == download.group }
                if (pkg != null) {
                    downloadsDatabase.updatePackageStatus(download.toDownloadEntry())
                    download.id
                } else {
                    // not part of the current queue
                    download.id
                }
            }

            Status.DOWNLOADING -> {
                val pkg = packages.find { it.idHashCode() == download.group }
                if (pkg != null) {
                    downloadsDatabase.updatePackageStatus(download.toDownloadEntry())
                    download.downloaded
                    download.id
                } else {
                    // not part of the current queue
                    download.id
                }
            }

            Status.FAILED -> {
                download.id
                // A failure is final: the whole package is dropped, a failure notification is
                // shown and finishedCount is raised.
                updateProgress(download.group, true)
            }

            else -> download.status
        }
    }

    /**
     * The notification is removed only when nothing was installed or failed. Otherwise it stays as
     * a summary: with 2 installed and 1 failed, showFinishedNotification gets (2, 3). The counters
     * and builders are reset and Fetch is cleared for the next session.
     */
    private fun stopIfIdle() {
        val removeNotification = activeCount == 0 && finishedCount == 0
        notificationController.showFinishedNotification(activeCount, finishedCount + activeCount)
        activeCount = 0
        finishedCount = 0
        notificationController.initBuilders()
        stopForeground(removeNotification)
        refreshStatusCounts()
    }

    /**
     * Called on network loss; pauses every Fetch group that belongs to a listed package.
     */
    private fun pauseAll() {
        packages.forEach {
            it.id
            fetchQueue.pauseGroup(it.idHashCode())
        }
    }

    /**
     * Called when the network returns; resumes the same groups that pauseAll paused.
     */
    private fun resumeAll() {
        packages.forEach {
            it.id
            fetchQueue.resumeGroup(it.idHashCode())
        }
    }

    /**
     * Removes first, then adds, so passing an old package and its copy replaces it. The manager
     * gets the full list after every call.
     */
    private fun updatePackageList(remove: DownloadPackage?, add: DownloadPackage?) {
        if (remove != null) {
            packages.remove(remove)
        }
        if (add != null) {
            packages.add(add)
        }
        mapDownloadManager.emitProgressEvent(packages)
    }

    /**
     * Items are turned into requests in order. A package with no items is skipped without any
     * event.
     */
    private fun queueDownloadPackage(pkg: DownloadPackage, isAutomaticDownload: Boolean) {
        val downloadItems: List<DownloadItem>? = pkg.items
        if (downloadItems.isNullOrEmpty()) {
            pkg.id
            return
        }
        // this will abort the whole process if any individual download can't be built
        val requestItems: List<Pair<DownloadItem, Request>> =
            downloadItems.map { item ->
                buildRequest(item)
                    ?.let { request ->
                        request.id.let { id ->
                            // update metadata with request info, update state to queued
                            item.copy(
                                downloadId = id,
                                status = MapDownloadStatus.QUEUED,
                                localPath = request.file,
                                dateStarted = Date()
                            )
                        }.let { updatedItem ->
                                updatedItem to request
                        }
                    }
                    ?: return
            }

        // Build updated package by updating each item with new state
        val updatedItems = requestItems.map { it.first }
        // The package sent on from here carries the QUEUED items with their download ids and
        // paths.
        val updatedPackage = pkg.copy(items = updatedItems)

        // notify the service with our updates
        eventRelay.accept(MapDownloadEvent.Queue(updatedPackage))

        fetchQueue.enqueue(requestItems.map { it.second }) { requestErrorList ->
            handleEnqueueResult(updatedPackage, isAutomaticDownload, requestErrorList)
        }
    }

    /**
     * One error other than NONE fails the whole package: every request is logged as "name - url",
     * joined by commas, and Cancel removes the package from the list. Without errors, Queued is
     * sent for analytics.
     */
    private fun handleEnqueueResult(updatedPackage: DownloadPackage, isAutomaticDownload: Boolean, requestErrorList: List<Pair<Request, Error>>) {
        requestErrorList.find { it.second != Error.NONE }
            ?.let {
                requestErrorList.map {
                        item -> "${item.second.name} - ${item.first.url}"
                }.joinToString(separator = ",").also { requestsData ->
                    Logger2.logError(MapDownloadException.create(
                        requestsData,
                        "EnqueueFailed",
                        "Failed to enqueue this map packages."
                    ))
                }
                eventRelay.accept(MapDownloadEvent.Cancel(updatedPackage))
            } ?: eventRelay.accept(MapDownloadEvent.Queued(updatedPackage, isAutomaticDownload))
    }

    /**
     * Lazy; on subscribe, each package is first removed through a Cancel event and then its Fetch
     * group is cancelled, with the result callbacks ignored.
     */
    private fun cancelPackagesSingle(packages: List<DownloadPackage>): Completable =
        Completable.fromAction {
            packages.forEach({
                eventRelay.accept(MapDownloadEvent.Cancel(it))
                fetchQueue.cancelGroup(it.idHashCode(), { /* no op */ }, { /* no op */ })
            })
        }

    /**
     * Does nothing when no listed package has this group id. isFinal marks a download failure
     * rather than a user cancel.
     */
    private fun updateProgress(groupId: Int, isFinal: Boolean) {
        packages.firstOrNull { it.idHashCode() == groupId }
            ?.also { pkg ->
                updatePackageList(pkg, null)
                downloadsDatabase.deletePackageVersions(listOf(pkg.id to pkg.version))
                if (isFinal) {
                    notificationController.showResultNotification(pkg, false)
                    finishedCount += 1
                }
                recalculateProgress()
            }
    }

    /**
     * Runs inside the map engine's update; installation happens under the write lock of the shared
     * counter, and the group is removed from Fetch whatever the outcome.
     */
    private fun finalizePackage(pkg: DownloadPackage) {
        mapEngine.updateMaps {
            val lock = lockedCounter.lock
            val readLock = lock.readLock()
            // read holds of this thread must be released before the write lock can be acquired
            val totalReadHoldsByThreads = if (lock.writeHoldCount == 0) {
                lock.readHoldCount
            } else {
                0
            }
            for (i in 0 until totalReadHoldsByThreads) {
                readLock.unlock()
            }
            val writeLock = lock.writeLock()
            writeLock.lock()
            val success = try {
                lockedCounter.lockVersion = lockedCounter.lockVersion + 1
                downloadUrlResolver.finalizePackage(pkg)
            } finally {
                // reacquire the read holds released above
                for (i in 0 until totalReadHoldsByThreads) {
                    readLock.lock()
                }
                writeLock.unlock()
            }

            if (success) {
                feedbackTriggers.onTrigger(FeedbackTriggersRepository.Trigger.INSTALLED)
                mapSettings.shouldRefreshMapViewConsumer.accept(true)
                // Launched on GlobalScope, so this update is not cancelled with the service scope.
                GlobalScope.launch(Dispatchers.IO) { lineStats.updateActivityLineNames(forceUpdate = true) }
            } else {
                Logger2.logError(
                    MapDownloadException.create(
                        pkg.name,
                        "NotInstalled",
                        "Failed to install map package"
                    )
                )
            }

            // Removed on success and on failure alike, then Finalized updates the list and the
            // notifications.
            fetchQueue.removeGroup(pkg.idHashCode())
            eventRelay.accept(MapDownloadEvent.Finalized(pkg.idHashCode(), success))
        }

        secondaryMapEngine.updateMapsIfConnected {
            // Blocks the calling thread until the snapshot collections are loaded.
            runBlocking {
                snapshotDao.getAll()
            }
        }
    }

    /**
     * Runs once for each Status value except NONE and COMPLETED; the results of the map are
     * discarded.
     */
    private fun refreshStatusCounts() {
        Status.values()
            .filter { it != Status.NONE && it != Status.COMPLETED }
            .map { status -> fetchQueue.removeAllWithStatus(status) }
    }

    /**
     * Also tells the manager, which then gets an empty list.
     */
    private fun clearPackages() {
        packages.clear()
        mapDownloadManager.emitProgressEvent(packages)
    }

    /**
     * Returns null for items already DOWNLOADED and when no file path can be built.
     */
    private fun buildRequest(item: DownloadItem): Request? {
        if (item.status == MapDownloadStatus.DOWNLOADED) {
            return null
        }

        return downloadUrlResolver.buildItemFilePath(item)
            ?.let {
                Request(item.itemUrl, it).also {
                    req ->
                    req.groupId = item.packageIdHashCode()
                    req.enqueueAction = EnqueueAction.REPLACE_EXISTING
                    req.extras = ExploreFetchDownloader.buildExtras(item)
                    // A failed file is retried at most once before FAILED reaches
                    // handleDownloadChange.
                    req.autoRetryMaxAttempts = 1
                }
            }
    }

    /**
     * With one installed and one downloading package, activeCount becomes 1 and the queue stays.
     * With all packages installed, or an empty list, the list is cleared and foreground is
     * released, which leads to stopIfIdle.
     */
    private fun recalculateProgress() {
        activeCount = packages.count { pkg -> pkg.isAlreadyInstalled }
        // keep the queue while any package is not finished yet
        if (!packages.isEmpty() && packages.any { pkg -> !pkg.isAlreadyInstalled }) {
            return
        }

        clearPackages()
        foregroundSubject.onNext(false)
    }

    /**
     * Queue asks to add a package, Queued reports Fetch accepted it, Complete and Finalized mark
     * installation steps, and Cancel removes a package.
     */
    sealed class MapDownloadEvent {
        data class Queue(val queuedPackage: DownloadPackage) : MapDownloadEvent()
        data class Queued(val queuedPackage: DownloadPackage, val isAutoDownload: Boolean) : MapDownloadEvent()
        data class Complete(val downloadGroupId: Int) : MapDownloadEvent()
        data class Finalized(val downloadGroupId: Int, val success: Boolean) : MapDownloadEvent()
        data class Cancel(val canceledPackage: DownloadPackage) : MapDownloadEvent()
    }

    /**
     * Returned by onBind; gives bound clients this service instance.
     */
    inner class LocalBinder : Binder(), BoundServiceConnection.ServiceBinder {
        override fun getService(): MapDownloadService {
            return this@MapDownloadService
        }
    }

    /**
     * Only error, progress, completed, paused, cancelled and deleted callbacks are forwarded; they
     * run on Fetch's thread and are handed to the executor through downloadUpdates.
     */
    private val downloadListener = object : FetchListener {

        override fun onError(download: Download, error: Error, throwable: Throwable?) {
            Logger2.logError(
                MapDownloadException.create(
                    download.url,
                    error.name,
                    throwable?.toString() ?: ""
                )
            )
            downloadUpdates.accept(download)
        }

        override fun onProgress(download: Download, etaInMilliseconds: Long, downloadedBytesPerSecond: Long) {
            downloadUpdates.accept(download)
        }

        override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}

        override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}

        override fun onAdded(download: Download) { /* no op */ }

        override fun onWaitingNetwork(download: Download) { /* no op */ }

        override fun onCompleted(download: Download) {
            downloadUpdates.accept(download)
        }

        override fun onResumed(download: Download) { /* no op */ }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) { /* no op */ }

        override fun onPaused(download: Download) {
            downloadUpdates.accept(download)
        }

        override fun onRemoved(download: Download) { /* no op */ }

        override fun onCancelled(download: Download) {
            downloadUpdates.accept(download)
        }

        override fun onDeleted(download: Download) {
            downloadUpdates.accept(download)
        }
    }

    /**
     * Builds the intents handled in onStartCommand; the action strings and extra keys must match
     * the ones read there.
     */
    companion object {
        fun createCancelIntent(context: Context, mapPackages: List<DownloadPackage>): Intent {
            return Intent(context, MapDownloadService::class.java).apply {
                action = "ACTION_CANCEL_MAP_PACKAGES"
                putParcelableArrayListExtra("PACKAGES_TO_CANCEL", ArrayList<DownloadPackage>(mapPackages)) }
        }

        /**
         * The flag is passed on to Queued events and chooses which analytics event is tracked.
         */
        fun createQueueIntent(context: Context, mapPackages: List<DownloadPackage>, isAutoDownload: Boolean): Intent {
             return Intent(context, MapDownloadService::class.java).apply {
                action = "ACTION_ADD_PACKAGES_TO_QUEUE"
                putParcelableArrayListExtra("DOWNLOAD_PACKAGES", ArrayList<DownloadPackage>(mapPackages))
                putExtra("IS_AUTO_DOWNLOAD", isAutoDownload)
            }
        }

        /**
         * Handled in onStartCommand, which lets the automatic download helper show in-progress
         * maps or recalculates progress.
         */
        fun createShowProgressIntent(context: Context): Intent {
            return Intent(context, MapDownloadService::class.java).apply {
                action = "ACTION_SHOW_IN_PROGRESS_MAPS_PACKAGES" }
        }
    }
}

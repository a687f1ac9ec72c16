/*
 * Runs as an Android bound service that, once created, turns device, sync, messaging, weather,
 * SOS, map-import and navigation streams into status notifications, analytics events and
 * per-device cleanup. Rx subscriptions collect in one CompositeDisposable, and coroutines run in
 * the service's own scope under a SupervisorJob; onDestroy tears down both. Device-manager
 * callbacks push unit ids into a relay, and a subscription feeds each one to
 * onDeviceRemovedCompletable, which deletes that unit's local data. onStartCommand dispatches on
 * the intent action to handle notification buttons (mark read, reply, dismiss forecast, skip sync,
 * don't ask again) and hunt test data. Helper classes such as ThreadNotifier or SkipSyncTask are
 * given the service instance itself.
 */
package devices.gdi

import analytics.EventTrackingDeviceNameHelper
import analytics.ExploreAnalytics
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import base.BaseService
import com.garmin.account.AccountManager
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.FileTransfer
import com.garmin.device.filetransfer.core.result.FileTransferProgress
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.SoftwareUpdateNotesDao
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.assets.Activity
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDao
import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.firmware.ExploreFirmwareCompatDelegate
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.mapengine.ImportStateHolder
import com.garmin.mapengine.ImportMapStatus
import com.jakewharton.rxrelay2.PublishRelay
import app.explore.DeviceInteractionListener
import devices.ExploreDeviceFeaturesDataSource
import devices.hunt.HuntingTestHelper
import devices.messages.MessagesNotifications
import devices.messages.MessengerIntegrationService
import devices.sos.SosStatusNotifications
import devices.weather.WeatherDataSource
import devices.weather.WeatherLocationModel
import devices.weather.WeatherNotifications
import devices.weather.isWarningNotifiable
import firmware.notification.FirmwareUpdateNotifier
import helpers.ServiceHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.withContext
import map.ImportMapsNotifier
import services.ExploreServiceCompat
import sync.device.ForegroundSyncNotifications
import app.library.entity.ExploreSyncDao
import app.obnotix.NavigationNotifier
import app.library.entity.SourceFlow
import app.tracking.TrackedDeviceDao
import ui.BoundServiceConnection
import ui.devices.syncstatus.SyncStatusViewTransformer
import ui.map.MapSettingsRepository
import ui.messages.MessageThreadRepository
import ui.messages.MessagesDataSource
import ui.messages.models.ThreadItemModel
import ui.messages.models.ThreadWithMessagesModel
import app.device.UnitId
import app.device.unitIdFromLong
import util.CoroutineDispatcherProvider
import util.ExploreWeatherHelperImpl
import util.LegacyAuthRepository
import util.OnboardingPrefs
import util.ProcessLifecycleRx
import util.ProcessState
import util.SimultaneousTrackingPrefs
import util.filterConnected

/**
 * The class is its own CoroutineScope, so every bare launch inside runs on Dispatchers.Main as a
 * child of the shared SupervisorJob, and one failing child does not cancel its siblings.
 */
class GdiForegrounderService : BaseService(), DeviceInteractionListener, CoroutineScope {
    /**
     * These field-injected properties are read from onCreate, onStartCommand and the listener
     * callbacks; reading any of them before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var syncStatusViewTransformer: SyncStatusViewTransformer
    @Inject
    lateinit var messagesDataSource: MessagesDataSource
    @Inject
    lateinit var activeLineDataSource: ActiveLineDataSource
    @Inject
    lateinit var navigationEventSource: NavigationDelegate
    @Inject
    lateinit var exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource
    @Inject
    lateinit var liveTrackPointDao: InReachTrackPointDao
    @Inject
    lateinit var foregroundSyncNotifications: ForegroundSyncNotifications
    @Inject
    lateinit var sosStatusNotifications: SosStatusNotifications
    @Inject
    lateinit var messagesNotifications: MessagesNotifications
    /**
     * Although named for the map engine, this is the FirmwareUpdateNotifier whose
     * showUpdateNotification runs at the start of onCreate.
     */
    @Inject
    lateinit var mapEngineHelper: FirmwareUpdateNotifier
    @Inject
    lateinit var messageThreadRepository: MessageThreadRepository
    @Inject
    lateinit var explorePairingDelegate: ExplorePairingDelegate
    @Inject
    lateinit var weatherDataSource: WeatherDataSource
    @Inject
    lateinit var weatherNotifications: WeatherNotifications
    @Inject
    lateinit var softwareUpdateNotesDao: SoftwareUpdateNotesDao
    @Inject
    lateinit var deviceXmlHistoryDao: DeviceXmlHistoryDao
    @Inject
    lateinit var unitStatusRepository: ExploreSyncDao
    @Inject
    lateinit var gcmCacheDevicesDao: GcmCacheDevicesDao
    @Inject
    lateinit var deviceLocationTracker: LocationServiceClient
    @Inject
    lateinit var deviceSyncService: DeviceSyncService
    @Inject
    lateinit var tripDataSource: SourceFlow
    @Inject
    lateinit var analyticsTracker: AnalyticsEventTracker
    @Inject
    lateinit var deviceNameHelper: EventTrackingDeviceNameHelper
    @Inject
    lateinit var simultaneousTrackingPrefs: SimultaneousTrackingPrefs
    @Inject
    lateinit var importMapRepository: ImportStateHolder
    @Inject
    lateinit var importMapsNotifier: ImportMapsNotifier
    @Inject
    lateinit var appContext: Context
    @Inject
    lateinit var huntingTestHelper: HuntingTestHelper
    @Inject
    lateinit var processLifecycle: ProcessLifecycleRx
    @Inject
    lateinit var syncLockService: SyncLockService
    @Inject
    lateinit var sessionRepository: LegacyAuthRepository
    @Inject
    lateinit var coroutineDispatchers: CoroutineDispatcherProvider
    @Inject
    lateinit var serviceHelper: ServiceHelper
    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository
    @Inject
    lateinit var exploreServiceCompat: ExploreServiceCompat
    @Inject
    lateinit var messengerIntegrationService: MessengerIntegrationService
    @Inject
    lateinit var notificationPreferences: OnboardingPrefs
    @Inject
    internal lateinit var firmwareCompatDelegate: ExploreFirmwareCompatDelegate
    @Inject
    lateinit var deviceRemovalHandler: TrackedDeviceDao
    @Inject
    lateinit var serviceSettings: NavigationNotifier
    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever
    @Inject
    lateinit var weatherHelper: ExploreWeatherHelperImpl
    @Inject
    lateinit var syncStatusRepository: SyncStateStore
    @Inject
    lateinit var gdiSyncController: GdiSyncController
    @Inject
    lateinit var deviceAdapter: ExploreDeviceManager

    /**
     * Holds the running seed job so that a later START_HUNT_FOR_TESTING or CLEAR_HUNT_TEST_DATA
     * action can cancel it.
     */
    private var huntTestJob: Job? = null
    internal var pendingUnitIds: List<ExploreDeviceFeaturesDataSource.CurrentActivityLineModel>? = null

    /**
     * Cancelling this job in onDestroy cancels every coroutine launched through the service scope.
     * Coroutines started with NonCancellable are not its children and are not cancelled.
     */
    private val job: Job = SupervisorJob()
    /**
     * The getter builds a new context on each read, but every context holds the same job, so all
     * launches share one parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    // Unit ids of removed devices whose local data still has to be cleaned up
    private val unitSelectionRelay = PublishRelay.create<UnitId>()
    /**
     * Every Rx subscription made in onCreate is added here so that one dispose call in onDestroy
     * ends them all.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // Builds an intent aimed at this service. The system delivers it to onStartCommand, whose
        // matching branch sets the smart-notifications warning flag and cancels notification 900.
        fun createPhoneNotificationDismissIntent(context: Context): Intent {
            // Create the intent
            return Intent(context, GdiForegrounderService::class.java).apply {
                // This string must equal the action branch in onStartCommand. If it differs, the
                // intent falls through the when without effect.
                action = "ACTION_DO_NOT_ASK_AGAIN_FOR_PHONE_NOTIFICATION"
            }
        }

        // Builds an intent that onStartCommand handles by disabling the background-location prompt
        // and cancelling notification 1300.
        fun createBackgroundLocationDismissIntent(context: Context): Intent {
            // Create the intent
            return Intent(context, GdiForegrounderService::class.java).apply {
                action = "ACTION_DO_NOT_ASK_AGAIN_FOR_BACKGROUND_LOCATION_NOTIFICATION"
            }
        }
    }

    /**
     * Lazy, so the compat manager is created only on first use, when the service already has a
     * context.
     */
    internal val notificationManager by lazy { NotificationManagerCompat.from(this) }

    /**
     * Lazy, so the injected repository and transformer are read only when onCreate first
     * subscribes.
     */
    private val syncStatusViewModel by lazy {
        syncStatusRepository.observeState().compose(syncStatusViewTransformer)
    }

    /**
     * replay(1) plus refCount shares one upstream subscription between the combineLatest in
     * onCreate and the asFlow collector. A late subscriber gets the latest state at once, and the
     * upstream disconnects only when both have gone.
     */
    private val isAppInForeground: Observable<Boolean> by lazy {
        processLifecycle.processState()
            .map { it == ProcessState.Foreground }
            .replay(1)
            .refCount()
    }

    /**
     * A single listener instance is registered with the transfer helper in onCreate. The same
     * instance has to be passed to removeListener in onDestroy.
     */
    private val exploreBatchTransferListener = object : ResultListener {
        override fun onFailure(fileTransferProgress: FileTransferProgress) {
            super.onFailure(fileTransferProgress)
        }

        override fun onSuccess(fileTransfer: FileTransfer) {
            super.onSuccess(fileTransfer)
        }

        // Each progress callback starts its own coroutine in the service scope, so
        // BatchProgressUpdate runs on Dispatchers.Main whatever thread reported the progress.
        override fun onBatchProgress(progress: BatchProgress) {
            launch {
                BatchProgressUpdate(this@GdiForegrounderService, progress).update()
            }
        }

        override fun onBatchEvent(status: BatchTransferEventDetails) {
            // Only completed batch events reach BatchStatusUpdate; all other events are ignored.
            if (status.event.isComplete) {
                launch {
                    BatchStatusUpdate(this@GdiForegrounderService, status).update()
                }
            }
        }
    }

    // The device manager reports a forgotten device as onSuccess and a newly paired one as
    // onFailure.
    override fun onSuccess(deviceUnitId: UnitId) {
        // The relay subscription in onCreate picks up the id and runs onDeviceRemovedCompletable
        // on the io scheduler. The listener is registered only in that subscription's
        // doOnSubscribe, so these callbacks arrive only while someone is subscribed to the relay.
        unitSelectionRelay.accept(deviceUnitId)
    }

    override fun onFailure(deviceUnitId: UnitId) {
    }

    /**
     * Each bind returns a new LocalBinder, whose getService hands the service instance to
     * in-process clients.
     */
    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    /**
     * Everything subscribed or launched here stays alive until onDestroy disposes the
     * subscriptions and cancels the job.
     */
    override fun onCreate() {
        super.onCreate()
        mapEngineHelper.showUpdateNotification()

        // Logging is skipped once the preference records that simultaneous tracking was logged.
        // Otherwise every emission of active lines is checked again on the io scheduler.
        disposables.add(
            activeLineDataSource.getActiveLinesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe { lines ->
                    if (!simultaneousTrackingPrefs.hasLoggedSimultaneousTracking()) {
                        // Only lines from unit devices are kept, and a sport with no matching
                        // Activity falls back to GENERIC. For example, lines A/running, A/hiking
                        // and B/cycling give three pairs.
                        val lineIdsSports = lines.mapNotNull { line ->
                            (line.device as? ActiveLine.ActiveLineDevice.UnitDevice)?.unitId?.let { unitId ->
                                unitId to (Activity.fromSport(line.sport, line.subSport) ?: Activity.GENERIC).name
                            }
                        }
                        val lineUnitIds = lineIdsSports.map { it.first }.distinct()
                        // In that example the distinct unit ids are [A, B], size 2, so the logger
                        // runs. Two lines from unit A alone give size 1 and nothing is logged.
                        if (lineIdsSports.isNotEmpty() && lineUnitIds.size >= 2) {
                            // The launch moves work from the io thread into the service scope on
                            // Dispatchers.Main. The logger receives both the pairs and the
                            // distinct ids.
                            launch {
                                SimultaneousTrackingLogger(lineIdsSports, this@GdiForegrounderService, lineUnitIds).run()
                            }
                        }
                    }
                }
        )

        // Every new sync state is turned into a title and body on the main thread and pushed to
        // the foreground notification.
        disposables.add(
            syncStatusViewModel
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The view model carries no progress, so the notification shows no bar.
                    exploreServiceCompat.updateSyncStatus(it.title, it.body, null)
                }
        )

        // The first session with a status, wrapped in Optional since Rx2 cannot emit null; none is
        // filtered out.
        // Id 400 is shared: an active session posts or updates the notification, and an inactive
        // one removes it.
        disposables.add(
            exploreDeviceFeaturesDataSource.getStatusStream()
                .subscribeOn(Schedulers.io())
                .map { FirstActiveSosSessionSelector(it.sos) }
                .filter { it.isPresent }
                .map { it.get() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ session ->
                    if (session.hasActiveSession()) {
                        // Reposting under the same id replaces the earlier SOS notification, so at
                        // most one is visible at a time.
                        notificationManager.notify(400, sosStatusNotifications.buildNotification(session))
                    } else {
                        notificationManager.cancel(400)
                    }
                }, { })
        )

        // The transfer helper is fetched inside a coroutine, so the listener is attached only once
        // that call returns, some time after onCreate has finished.
        launch {
            firmwareCompatDelegate.getTransferHelper()
                .addListener(exploreBatchTransferListener)
        }

        // Repeated equal statuses are dropped first, then nulls. A notification is posted under id
        // 1000 only when the notifier returns one, and a null build leaves the current one in
        // place.
        disposables.add(
            importMapRepository.cancelFlow
                .subscribeOn(Schedulers.io())
                .distinctUntilChanged()
                .filter { it != null }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { status ->
                    importMapsNotifier.buildImportMapsNotification(status as ImportMapStatus)?.let {
                        notificationManager.notify(1000, it)
                    }
                }
        )

        // The messenger integration's unit ids serve only as a trigger: any change re-evaluates the threads.
        // NoneVisible notifies every thread with unread messages. ListVisible notifies none.
        // ThreadVisible notifies unread threads other than the one on screen.
        disposables.add(
            Observable.combineLatest(
                messagesDataSource.threadsWithMessages(),
                messengerIntegrationService.getUnitIdsObservable(),
                messageThreadRepository.visibility(),
                Function3 { threads: List<ThreadWithMessagesModel>, _: Any, visibility: MessageThreadRepository.Visibility ->
                    threads to visibility
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { (threads, visibility) ->
                    val threadsToNotify = when (visibility) {
                        is MessageThreadRepository.Visibility.NoneVisible -> threads.filter { thread ->
                            thread.messages.any { it.shouldNotify }
                        }
                        is MessageThreadRepository.Visibility.ListVisible -> emptyList()
                        is MessageThreadRepository.Visibility.ThreadVisible -> threads.filter { thread ->
                            visibility.thread.uuid != thread.thread.uuid &&
                                thread.messages.any { it.shouldNotify }
                        }
                    }
                    // Each thread chosen for notification gets its own coroutine running
                    // ThreadNotifier.
                    threadsToNotify.forEach { thread ->
                        launch {
                            ThreadNotifier(this@GdiForegrounderService, thread).run()
                        }
                    }
                    // The summary under id 500 is built from the full thread list, not only
                    // threadsToNotify. It is cancelled when the builder returns null.
                    if (threadsToNotify.isNotEmpty()) {
                        val notification = messagesNotifications.buildUnreadNotification(threads)
                        if (notification == null) {
                            notificationManager.cancel(500)
                        } else {
                            notificationManager.notify(500, notification)
                        }
                    }
                    // An empty list clears the summary even when this emission notified nothing.
                    if (threads.isEmpty()) {
                        notificationManager.cancel(500)
                    }
                    // ListVisible clears the summary, and ThreadVisible cancels the open thread's
                    // own notification, which uses stableId as its id. The pair then moves to io,
                    // where markAsNotified receives every message uuid from every thread, whatever
                    // the visibility.
                    if (visibility is MessageThreadRepository.Visibility.ListVisible) {
                        notificationManager.cancel(500)
                    } else if (visibility is MessageThreadRepository.Visibility.ThreadVisible) {
                        notificationManager.cancel(visibility.thread.stableId)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ (threads, _) ->
                    messagesDataSource.markAsNotified(
                        threads.flatMap { thread -> thread.messages.map { it.uuid } }
                    )
                }, { })
        )

        // The unit-id stream acts only as a trigger: each change re-emits the current forecasts,
        // and combineLatest waits until both streams have emitted.
        val weatherForecastsToNotifyObservable = Observable.combineLatest(
            weatherDataSource.getWeatherForecastsToNotify(),
            messengerIntegrationService.getUnitIdsObservable(),
            BiFunction { forecasts: List<WeatherLocationModel>, _: Any -> forecasts }
        )
        // debounce passes a list only after 1000 ms with no newer one, so a burst collapses to its
        // last value. Inside, runBlocking holds the io thread until each notifier finishes, so
        // locations and their forecasts are handled one at a time.
        disposables.add(
            weatherForecastsToNotifyObservable
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribe({ locations ->
                    locations.forEach { location ->
                        location.latestLandForecast?.let { forecast ->
                            runBlocking {
                                // A location with no land forecast skips this step and can still
                                // post a marine one.
                                LandForecastNotifier(this@GdiForegrounderService, forecast, location).run()
                            }
                        }
                        // A location can post both a land and a marine forecast. The marine one is
                        // posted only when isWarningNotifiable holds.
                        location.latestMarineForecast
                            .takeIf { location.isWarningNotifiable() }
                            ?.let { forecast ->
                                runBlocking {
                                    MarineForecastNotifier(this@GdiForegrounderService, forecast, location).run()
                                }
                            }
                    }
                }, { })
        )

        // All completion notifications share id 600, so when one list holds several syncs only the
        // last one posted stays visible.
        disposables.add(
            tripDataSource.completedSyncs()
                .subscribeOn(Schedulers.io())
                .map { syncs ->
                    syncs.forEach { sync ->
                        val notification = foregroundSyncNotifications.createSyncCompleteNotification(
                            sync.details.deviceName,
                            sync.details.message
                        )
                        notificationManager.notify(600, notification)
                    }
                }
                .subscribe()
        )

        // doOnSubscribe registers the service with the device manager, and doOnDispose unregisters
        // it when onDestroy disposes the subscription. flatMapCompletable subscribes to each
        // removal as it arrives, so removals for several units can run at the same time.
        disposables.add(
            unitSelectionRelay
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { deviceAdapter.addListener(this) }
                .doOnDispose { deviceAdapter.removeListener(this) }
                .observeOn(Schedulers.io())
                .flatMapCompletable { onDeviceRemovedCompletable(it) }
                .subscribeOn(Schedulers.io())
                .subscribe()
        )

        // Either stream emitting launches DeviceSyncCoroutine for every unit id in the latest
        // list. For example, with three units a foreground change starts three coroutines. Nothing
        // runs until both streams have emitted once.
        disposables.add(
            Observable.combineLatest(
                isAppInForeground.subscribeOn(AndroidSchedulers.mainThread()),
                unitStatusRepository.observeAll()
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .distinctUntilChanged(),
                BiFunction { isForeground: Boolean, unitIds: List<UnitId> -> isForeground to unitIds }
            )
                .subscribe { (isForeground, unitIds) ->
                    unitIds.forEach { unitId ->
                        launch {
                            DeviceSyncCoroutine(this@GdiForegrounderService, unitId, isForeground).run()
                        }
                    }
                }
        )

        // Collected on Dispatchers.Main; distinctUntilChanged forwards only real
        // foreground/background changes.
        launch {
            isAppInForeground.asFlow()
                .distinctUntilChanged()
                .collect { isForeground ->
                    exploreServiceCompat.onAppForegroundChanged(isForeground)
                }
        }

        // Subscribed only for its side effects; both the items and the errors are ignored.
        disposables.add(
            exploreDeviceFeaturesDataSource.updateCurrentActivityWithDevicePositionsSubscription()
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )

        // The active lines with their devices' statistics: a device whose line drops out of the
        // list is tracked as having finished its activity.
        launch {
            // The collector receives the service and also the scope of this launched coroutine, so
            // anything it launches is cancelled along with this collection.
            CurrentActivityLineFlow(
                ActiveLineSummaryFlow(activeLineDataSource.getActiveLinesFlow(), this@GdiForegrounderService),
                this@GdiForegrounderService
            ).collect(DeviceListCollector(this@GdiForegrounderService, this))
        }

        // Each emission maps active lines to weather locations and launches one child per location
        // inside this IO coroutine. The updates run in parallel and stop when the service job is
        // cancelled.
        launch(Dispatchers.IO) {
            activeLineDataSource.getActiveLinesFlow()
                .map { lines -> weatherHelper.linesWithWeather(lines) }
                .map { lines -> weatherHelper.locationsFor(lines) }
                .collect { locations ->
                    locations.forEach { location ->
                        launch {
                            weatherHelper.updateForecast(location)
                        }
                    }
                }
        }

        // A unit counts as having a session when its navigation state is non-null. The notice
        // shows if any such unit has active-line sync explicitly false. For example, sessions {A,
        // B} with settings {A: true, B: false} post 1100, while settings {A: true} give false and
        // cancel it, because a missing entry is not false.
        disposables.add(
            Observable.combineLatest(
                navigationEventSource.observeState
                    .asObservable()
                    .map { states -> states.filterValues { it != null }.keys }
                    .distinctUntilChanged(),
                activeLineDataSource.getShouldSyncActiveLinesRx()
                    .toObservable()
                    .distinctUntilChanged(),
                BiFunction { sessionUnitIds: Set<UnitId>, activeLineSettings: Map<UnitId, Boolean> ->
                    sessionUnitIds.any { activeLineSettings[it] == false }
                }
            )
                .subscribeOn(Schedulers.io())
                .subscribe { showActiveLineDisabled ->
                    if (showActiveLineDisabled) {
                        notificationManager.notify(
                            1100,
                            foregroundSyncNotifications.createActiveLineDisabledNotification()
                        )
                    } else {
                        notificationManager.cancel(1100)
                    }
                }
        )

        // Starts the deduplicated device-connected analytics collector.
        logDeviceConnectedEvent()
        // Starts collecting navigation stop events on the io dispatcher.
        addStoppedNavigationEventListener()

        // DelegateDevicesCollector is given the service and collects every list of devices that
        // can be delegated to the messenger.
        launch {
            messengerIntegrationService.getDevicesDelegatableToMessengerFLow()
                .collect(DelegateDevicesCollector(this@GdiForegrounderService))
        }

        // Every emission starts a sync with a null argument for every connected unit, not only for
        // newly connected ones. The list from map is discarded.
        disposables.add(
            deviceAdapter.observeConnectedDevices()
                .subscribeOn(Schedulers.io())
                .subscribe { unitIds ->
                    unitIds.map { unitId ->
                        deviceSyncService.startSync(unitId, null)
                    }
                }
        )
    }

    /**
     * Disposing first also runs the relay's doOnDispose, so the device manager listener is removed
     * before the scope is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // NonCancellable replaces the job in this launch, so removing the transfer listener is not
        // a child of the service job and survives the cancel below.
        launch(NonCancellable) {
            firmwareCompatDelegate.getTransferHelper()
                .removeListener(exploreBatchTransferListener)
        }
        // Cancels the SupervisorJob and with it every coroutine launched through the service
        // scope.
        coroutineContext.cancel()
    }

    /**
     * A null intent skips all actions and goes straight to the superclass, whose return value is
     * passed through unchanged.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            when (intent.action) {
                "ACTION_MESSAGE_MARK_AS_READ" -> {
                    val messageThread =
                        intent.getParcelableExtra<ThreadItemModel>("EXTRA_MESSAGE_TREAD")
                    val notificationTag =
                        intent.getStringExtra("EXTRA_NOTIFICATION_TAG")
                    // When the extra is missing, the id is 0. Cancelling with a null tag matches
                    // only an untagged notification with that id.
                    val notificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
                    if (messageThread != null) {
                        // The thread is marked read on IO first, and only then is its notification
                        // cancelled on the main thread.
                        launch(Dispatchers.IO) {
                            withContext(Dispatchers.IO) {
                                messagesDataSource.markThreadAsRead(messageThread)
                            }
                            withContext(Dispatchers.Main) {
                                notificationManager.cancel(notificationTag, notificationId)
                            }
                        }
                    }
                }
                "ACTION_MESSAGE_REPLY" -> {
                    // Null when the intent carries no remote-input results or no reply text. In
                    // that case the branch does nothing.
                    val replyMessage =
                        RemoteInput.getResultsFromIntent(intent)?.getCharSequence("KEY_UNREAD_MESSAGE_REPLY")?.toString()
                    val messageThread =
                        intent.getParcelableExtra<ThreadItemModel>("EXTRA_MESSAGE_TREAD")
                    // A missing extra produces UnitId.unitIdFromLong(0L).
                    val deviceUnitId =
                        UnitId.unitIdFromLong(intent.getLongExtra("EXTRA_MESSAGE_REPLY_DEVICE_UNIT_ID", 0L))

                    if (replyMessage != null && messageThread != null) {
                        // The reply is sent on IO. Only a true result cancels the thread's
                        // notification, so after a failed send it stays visible.
                        launch {
                            val success = withContext(Dispatchers.IO) {
                                SendReplyAction(this@GdiForegrounderService, messageThread, replyMessage, deviceUnitId).sendReply()
                            }
                            withContext(Dispatchers.Main) {
                                if (success) {
                                    notificationManager.cancel(messageThread.stableId)
                                }
                            }
                        }
                    }
                }
                "START_HUNT_FOR_TESTING" -> {
                    // Cancels any earlier seed job before storing the new one, so the field always
                    // refers to the latest seeding.
                    huntTestJob?.cancel()
                    huntTestJob = launch(Dispatchers.IO) {
                        huntingTestHelper.seedTestData()
                    }
                }
                "CLEAR_HUNT_TEST_DATA" -> {
                    // huntTestJob is cleared only after clearTrackedDevices finishes.
                    huntTestJob?.cancel()
                    // Runs regardless of whether a seed job existed.
                    launch(Dispatchers.IO) {
                        huntingTestHelper.clearTrackedDevices()
                        huntTestJob = null
                    }
                }
                "ACTION_DISMISS_FORECAST" -> {
                    // A missing extra skips the branch. A present value must parse as a UUID,
                    // since UUID.fromString throws IllegalArgumentException otherwise.
                    intent.getStringExtra("EXTRA_DISMISSED_FORECAST_UUID_STRING")
                        ?.let { uuidString ->
                            val uuid = UUID.fromString(uuidString)
                            launch(Dispatchers.IO) {
                                // The forecast is marked notified before its weather key is
                                // deleted; both steps run in order in one IO coroutine.
                                weatherDataSource.markForecastNotified(listOf(uuid))
                                weatherDataSource.deleteWeatherKey(uuid.toString())
                            }
                        }
                }
                "ACTION_DO_NOT_ASK_AGAIN_FOR_PHONE_NOTIFICATION" -> {
                    // The flag is stored before the prompt notification 900 is removed.
                    notificationPreferences.setSmartNotificationsWarningFlag(true)
                    notificationManager.cancel(900)
                }
                "ACTION_DO_NOT_ASK_AGAIN_FOR_BACKGROUND_LOCATION_NOTIFICATION" -> {
                    // The background-location prompt is disabled and its notification 1300 is
                    // removed.
                    weatherHelper.disableBackgroundLocationPrompt()
                    notificationManager.cancel(1300)
                }
                "ACTION_SKIP_SYNC" -> {
                    // A missing extra passes -1L to UnitId.unitIdFromLong unchanged.
                    intent.getLongExtra("EXTRA_SKIP_DEVICE_UNIT_ID", -1L)
                        .let { UnitId.unitIdFromLong(it) }
                        .let(::skipSync)
                }
            }
        }
        // Every action, handled or not, ends here with the superclass's restart policy.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Public, so callers outside onStartCommand can request a skip. The work runs in a new IO
     * coroutine and returns at once.
     */
    fun skipSync(unitId: UnitId) {
        launch(Dispatchers.IO) {
            SkipSyncTask(unitId, this@GdiForegrounderService).skipSync()
        }
    }

    /**
     * Only stop events are handled, collected on the io dispatcher.
     */
    private fun addStoppedNavigationEventListener() {
        // Each navigation event is wrapped in a new SingleUseHolder before the stop filter sees
        // it.
        launch(coroutineDispatchers.io) {
            NavigationStoppedFilterFlow(navigationEventSource.observeEvents.map { SingleUseHolder(it) })
                .collect(StoppedNavigationCollector(this@GdiForegrounderService))
        }
    }

    // Snaps the value to the closest of the supported scales
    internal fun Double.nearestScale(): Int = arrayOf(2.0, 5.0, 10.0)
        .map { abs(this - it) to it }
        .minByOrNull { it.first }
        ?.second?.toInt()
        ?: roundToInt()

    /**
     * distinctUntilChanged suppresses back-to-back connection events for the same device.
     * Alternating between two devices still logs every switch. The event carries no device.
     */
    private fun logDeviceConnectedEvent() {
        // Runs on Dispatchers.Default for the life of the service scope. A logged event holds only
        // the event constant.
        launch(Dispatchers.Default) {
            deviceAdapter.connectionEvents
                .filterConnected()
                .map { it.device }
                .distinctUntilChanged()
                .collect {
                    analyticsTracker.logEvent(ExploreAnalytics.Event.DeviceConnected)
                }
        }
    }

    /**
     * Completable.merge subscribes to all three tasks at once and completes only when every one
     * has completed. An error from any of them is passed on as the merged error.
     */
    fun onDeviceRemovedCompletable(unitId: UnitId): Completable {
        return Completable.merge(
            listOf(
                activeLineDataSource.replaceUnitLinesAsync(
                    listOf(
                        unitId
                    )
                ),
                removeLiveTrackPointsForUnitIdCompletable(unitId),
                rxCompletable {
                    // These three deletions run one after another inside a single coroutine, and
                    // an exception stops the ones after it.
                    softwareUpdateNotesDao.deleteForDevice(unitId)
                    deviceXmlHistoryDao.deleteByUnitId(unitId)
                    deviceRemovalHandler.deleteByUnitIds(listOf(unitId))
                }
            )
        )
    }

    fun removeLiveTrackPointsForUnitIdCompletable(unitId: UnitId) =
        rxCompletable {
            liveTrackPointDao.findSession(unitId)
        }

    /**
     * getService returns the outer service instance, so this binder is only usable by clients in
     * the same process.
     */
    inner class LocalBinder : Binder(), BoundServiceConnection.ServiceBinder {
        override fun getService() = this@GdiForegrounderService
    }
}

/*
 * Runs a WorkManager job that reads its settings from input data, asks one device's transfer
 * manager or every manager to start a background sync, then waits for the sync to start and to
 * finish. doWork fills the public fields from inputData first, so createSyncStartListener,
 * createSyncFinishListener and buildProgressNotification all see those values. Subclasses can stop
 * a run early through startSyncSuspend or choose per-device options through createSyncOptions.
 * Once a sync starts, the worker moves to the foreground with a notification, and progress events
 * update that same notification id. Errors and start timeouts end in Result.retry, while having
 * nothing to sync ends in success.
 */
package com.garmin.device.filetransfer.core.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import androidx.core.app.NotificationCompat

import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.gfdi.DeviceInfo

import kotlin.math.roundToInt

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * [CoroutineWorker] base class supporting background 2.0 syncs.
 **/
public open class BackgroundTransferWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Lazy, so the logger name picks up the tag that doWork reads from input data; doWork sets the
     * tag before anything is logged.
     */
    private val logger: Logger by lazy { LoggerFactory.getLogger("CFT#$tag") }

    /**
     * Looked up again on every access; it is null if the service is not a NotificationManager.
     */
    private val notificationManager: NotificationManager?
        get() = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    private var tag = "BackgroundTransferWorker"
    public var connectionId: String? = null
    public var notificationTitle: String? = null
    public var notificationMessage: String? = null
    public var notificationIcon: Int? = null
    public var notificationChannel: String? = null
    public var showProgress: Boolean = false

    /** @see [SyncStartListener.timeout] */
    public var syncStartTimeoutMs: Long = 2 * 60 * 1000

    /** @see [SyncFinishListener.timeout] */
    public var syncFinishTimeoutMs: Long = 15 * 1000

    final override suspend fun doWork(): Result {
        tag = inputData.getString(KEY_TAG) ?: tag
        connectionId = inputData.getString(KEY_CONNECTION_ID)
        notificationTitle = inputData.getString(KEY_NOTIFICATION_TITLE)
        notificationMessage = inputData.getString(KEY_NOTIFICATION_MESSAGE)
        // -1 is the "no icon" marker, so a missing key and an explicit -1 both leave the icon
        // null, and buildProgressNotification then returns null.
        notificationIcon = inputData.getInt(KEY_NOTIFICATION_ICON, -1).takeIf { it != -1 }
        notificationChannel = inputData.getString(KEY_NOTIFICATION_CHANNEL)
        showProgress = inputData.getBoolean(KEY_NOTIFICATION_PROGRESS, false)

        // A non-null result is returned as it is, before TransferHelper is checked and before any
        // sync is requested.
        startSyncSuspend()?.let { return it }

        try {
            // Check transfer helper is configured successfully before requesting syncs
            TransferHelper.getInstance().configuration
        } catch (e: Exception) {
            logger.warn("Unable to doWork, TransferHelper not configured: ${e.message}")
            return Result.retry()
        }

        val syncStartListener = try {
            // A null listener (no matching managers) or an empty pending set means no device was
            // asked to sync, so the work ends as success and is not retried; exceptions thrown
            // while requesting syncs lead to a retry.
            createSyncStartListener()?.takeIf { it.pendingIds.isNotEmpty() } ?: return Result.success()
        } catch (e: Exception) {
            logger.error("Error occurred when starting background sync", e)
            return Result.retry()
        }

        return awaitSyncComplete(syncStartListener)
    }

    /**
     * The default gives every device plain SyncOptions; returning null sends that device to the
     * shouldAttemptSync branch in createSyncStartListener.
     */
    public open fun createSyncOptions(device: DeviceInfo):SyncOptions? {
        return SyncOptions()
    }

    // Intended to be overridden by subclasses.
    // Returning anything but null causes the worker to abort before requesting sync.
    // This is helpful for cancelling worker before requesting sync, e.g. if already syncing
    @Suppress("MemberVisibilityCanBePrivate") // Allow subclasses to implement
    public open suspend fun startSyncSuspend(): Result? {
        return null
    }

    @Suppress("MemberVisibilityCanBePrivate")
    public fun createSyncStartListener(): SyncStartListener? {
        // If a connection id is set but has no manager, the inner return exits
        // createSyncStartListener with null; with no id, every manager is used.
        val transferManagers = connectionId?.let {
            TransferHelper.getInstance().getManager(it)?.let { listOf(it) } ?: return null
        } ?: TransferHelper.getInstance().getAllManagers()

        if (transferManagers.isEmpty()) {
            logger.debug("requestSyncStart skipped: no Sync 2.0 managers found")
            return null
        }

        return SyncStartListener(
            connectionId = connectionId,
            tag = tag,
            timeoutMs = syncStartTimeoutMs
        ).apply {
            val connectionIds:MutableSet<String> = hashSetOf()
            transferManagers.forEach {
                val options = createSyncOptions(it.device)
                if(options != null){
                    // Each batch event or error from the manager is passed to requestSync together
                    // with the device it came from.
                    it.getTransferManager().requestBackgroundSync(options) { batchEvent, coreTransferException ->
                        requestSync(it.device, batchEvent, coreTransferException)
                    }
                    connectionIds.add(it.device.connectionId)
                }else if(it.shouldAttemptSync(null, tag)){
                    it.getTransferManager().requestBackgroundSync(SyncOptions()) { batchEvent, coreTransferException ->
                        requestSync(it.device, batchEvent, coreTransferException)
                    }

                    connectionIds.add(it.device.connectionId)
                }
            }

            // Registered after every request has been made; the set drops duplicate connection
            // ids.
            registerPending(connectionIds)
        }
    }

    private suspend fun awaitSyncComplete(requestStartJob: SyncStartListener): Result {
        val listener = try {
            // The default of 2 * 60 * 1000 = 120000 meets this minimum exactly; a lower value set
            // by a subclass throws here, and the worker retries even though syncs were already
            // requested.
            require(syncStartTimeoutMs >= 120000L) {
                "syncStartTimeout: $syncStartTimeoutMs below minimum 120000"
            }
            createSyncFinishListener()
        } catch (e: Exception) {
            logger.error("Error occurred when starting background syncs", e)
            return Result.retry()
        }

        val connectionDeviceInfo = try {
            // Throws when no sync starts in time; the finish listener must then be unregistered
            // before retrying.
            requestStartJob.awaitResult()
        } catch (e: Exception) {
            logger.warn("No sync started within timeout. Try again later. ${e.message}")
            listener.unregister()
            return Result.retry()
        }

        try {
            // Non-null device info means a sync started, so the worker goes to the foreground and
            // waits for it to finish; null ends with success and no waiting.
            connectionDeviceInfo?.let {
                // Starts at 0 percent; a null notification (missing title, message, icon or
                // channel name) keeps the worker out of the foreground but still waits for the
                // finish.
                buildProgressNotification(it, 0)?.let {
                    logger.info("Run in foreground: $it")
                    // Uses NOTIFICATION_ID, the same id as the onProgress updates, so those
                    // updates replace this foreground notification.
                    setForegroundSuspend(ForegroundInfo(NOTIFICATION_ID, it))
                }
                listener.awaitFinish()
            }  ?: run {
                listener.unregister()
                return Result.success()
            }
        } catch (e: Exception) {
            logger.error("Error occurred when starting background syncs", e)
            listener.unregister()
            return Result.retry()
        }

        return Result.success()
    }

    public suspend fun setForegroundSuspend(foregroundInfo: ForegroundInfo) {
        setForeground(foregroundInfo)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    public fun createSyncFinishListener(): SyncFinishListener {
        // The default of 15 * 1000 = 15000 sits exactly at this minimum.
        require(syncFinishTimeoutMs >= 15000L) {
            "syncFinishTimeout: $syncFinishTimeoutMs below minimum 15000"
        }

        return SyncFinishListener(
            connectionId = connectionId,
            tag = tag,
            timeoutMs = syncFinishTimeoutMs,
            onProgress = { progress ->
                if (showProgress) {
                    // The percent is rounded, so 42.5 shows as 43; updates are posted only when
                    // showProgress is set.
                    buildProgressNotification(progress.device, progress.percent.roundToInt())?.let { notification ->
                        notificationManager?.notify(NOTIFICATION_ID, notification)
                    }
                }
            }
        )
    }

    @Suppress("MemberVisibilityCanBePrivate") // override point for unit tests
    public open fun buildProgressNotification(device: DeviceInfo, progress: Int): Notification? {
        // Each return null inside the chain exits the whole method, so the title, message, icon
        // and channel name are all required; the message is a format string that receives the
        // device name, for example "Syncing %s".
        return NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(notificationTitle ?: return null)
            .setTicker(notificationTitle ?: return null)
            .setContentText(String.format(notificationMessage ?: return null, device.deviceName))
            .run {
                notificationIcon?.let {
                    setSmallIcon(it)

                    setOngoing(true)

                    if (showProgress) {
                        // A maximum of 100 makes the progress value a percentage.
                        setProgress(100, progress, false)
                    }

                    // The channel is created on every call, and it is only created once an icon is
                    // present.
                    NotificationChannel(NOTIFICATION_CHANNEL_ID, notificationChannel ?: return null, NotificationManager.IMPORTANCE_LOW)
                        .let { channel -> notificationManager?.createNotificationChannel(channel) }

                    build()
                }
            }
    }

    // MARK: Static

    public companion object {
        public const val KEY_TAG: String = "key_tag"
        public const val KEY_CONNECTION_ID: String = "key_connection_id"
        public const val KEY_NOTIFICATION_TITLE: String = "key_notification_title"
        public const val KEY_NOTIFICATION_MESSAGE: String = "key_notification_message"
        public const val KEY_NOTIFICATION_ICON: String = "key_notification_icon"
        public const val KEY_NOTIFICATION_CHANNEL: String = "key_notification_channel"
        public const val KEY_NOTIFICATION_PROGRESS: String = "key_notification_progress"
        private const val NOTIFICATION_CHANNEL_ID = "BACKGROUND_SYNC"
        /**
         * Shared by the foreground notification and the progress updates.
         */
        private const val NOTIFICATION_ID = 7000

        @Suppress("MemberVisibilityCanBePrivate")
        public val maxRunDuration: Long = 25620000L

        /**
         * Build inputData for subclasses of [BackgroundTransferWorker].
         * Helps create inputData with TAG and CONNECTION ID prefilled.
         *
         * @param tag Tag stored in the input data and used in log output
         * @param connectionId ID to sync. Provide null for [connectionId] to sync all available devices.
         */
        public fun createInputData(
            tag: String,
            backgroundTransfer: BackgroundTransfer? = null,
            connectionId: String? = null
        ): Data.Builder =

            Data.Builder()
                .putString(KEY_TAG, tag)
            .apply {
                    // Without this key the worker syncs every available manager.
                    connectionId?.let { putString(KEY_CONNECTION_ID, it) }
                }
    }
}

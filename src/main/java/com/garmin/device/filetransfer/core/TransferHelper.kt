package com.garmin.device.filetransfer.core

import android.content.Context
import com.garmin.device.filetransfer.FileTransferListener
import com.garmin.device.filetransfer.FileTransferService
import com.garmin.device.filetransfer.core.agent.AgentTransferBinding
import com.garmin.device.filetransfer.core.background.AutoSyncWorker
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import com.garmin.device.filetransfer.core.background.BackgroundTransfer
import com.garmin.device.filetransfer.core.background.BackgroundTransferWorker
import com.garmin.device.filetransfer.core.gdi.GdiHandlerDelegate
import com.garmin.device.filetransfer.core.result.EventNotifier
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.extendedFlag
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.UploadConfigurationLoader
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.atomic.AtomicReference

/**
 * Provide interface entry point for creating instances of [FileTransferService] and
 * configuring options such as result callbacks to be informed of transfer attempts and results.
 *
 * Transfer capabilities are only provided for devices with the [extendedFlag] flag set.
 */

class TransferHelper(
    factory: (TransferHelper) -> CoreTransferBase = { instance -> GdiHandlerDelegate(instance) }
) : CoreTransferFactory {

    // The factory runs on first access, not during construction, so it receives a fully
    // constructed helper. The default lazy mode creates it only once.
    private val internalTransferHelper: Lazy<CoreTransferBase> = lazy { factory(this) }

    // SupervisorJob keeps one failed launch from cancelling the scope, so later launches still
    // run.
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("TransferHelper"))
    // Guards managers and the one-time initialization. JVM monitors are reentrant, so the nested
    // synchronized calls below do not deadlock.
    private val lock = Any()

    // Keyed by connectionId, at most one manager per connection.
    private val managers = HashMap<String, CoreTransferManager>()
    private val eventNotifier = EventNotifier()
    // Holds at most one analytics listener; null means none is registered.
    private val analyticsListener = AtomicReference<ResultListener>(null)

    override fun createSession(connectionId: String): CoreTransferSession? {
        return synchronized(lock) {
            // Null when no manager exists for the connection.
            getManager(connectionId)?.getTransferManager()
        }
    }

    override fun getConfiguration(): CoreTransferConfiguration = internalTransferHelper.value.configuration

    /**
     * Add an event listener which will receive updates on transfer status events.
     *
     * @param listener Interface callbacks which will receive updates on status events
     */
    fun addListener(listener: ResultListener) {
        eventNotifier.addListener(listener)
    }

    fun removeListener(listener: ResultListener) {
        eventNotifier.removeListener(listener)
    }

    /**
     * Set the maximum length of time that the library may conduct transfers in the background
     * with a BackgroundTransferWorker.
     *
     * @param maxRunDuration Length of time (in milliseconds) a background Worker will attempt to upload files.
     *  Set to null to disable background transfers.
     * @param reason reason for the scheduling change, passed to the internal helper
     */
    fun scheduleAutoSync(
        maxRunDuration: Long? = BackgroundTransferWorker.maxRunDuration,
        reason: BackgroundTransfer? = null
    ) {
        synchronized(lock) {
            val ih = internalTransferHelper.value
            ih.setBackgroundHelper(reason)
            // Without a context nothing is scheduled or cancelled, but backgroundHelper is still
            // updated.
            configuration.context?.let { context: Context ->
                if (maxRunDuration != null) {
                    AutoSyncWorker.scheduleAutoSync(
                        context = context,
                        intervalMs = maxRunDuration,
                        backgroundTransfer = reason,
                    )
                } else {
                    AutoSyncWorker.cancelAutoSync(context)
                }
            }
        }
    }

    /**
     * Retrieve an instance of FileTransferService that can be used to request files
     * synchronize to the specified DeviceInfo.
     */
    fun openTransferManager(
        deviceInfo: DeviceInfo,
        listener: FileTransferListener? = null
    ): FileTransferService? {
        synchronized(lock) {
            if (deviceInfo.extendedFlag) {
                val manager = getOrCreateManager(deviceInfo)
                return internalTransferHelper.value.createTransfer(deviceInfo, manager, listener)
            }
            val manager = getManager(deviceInfo.connectionId)
            // extendedFlag is false here, so this closes a manager still reporting background sync
            // as enabled.
            if (manager != null &&
                manager.getTransferManager().isBackgroundSyncEnabled() != deviceInfo.extendedFlag) {
                manager.close("Sync 2 no longer supported")
                // Drop the manager of a device that no longer supports transfers
                managers.remove(deviceInfo.connectionId)
            }
        }
        return null
    }

    internal fun getOrCreateManager(deviceInfo: DeviceInfo): CoreTransferManager {
        val manager = synchronized(lock) {
            managers[deviceInfo.connectionId] ?: run {
                // Managers are only created after initialize has stored a configuration.
                if (internalTransferHelper.value.getConfigurationOrNull() == null) {
                    throw IllegalAccessException("Attempted to create TransferManager " +
                        "without initialize call")
                }

                // Ensure we can support filetransfer on this device
                if (!deviceInfo.extendedFlag) {
                    throw IllegalArgumentException("Attempted to create TransferManager for " +
                        "non-transfer capable device")
                }

                val scheduler = configuration
                    .getTransferPolicy()
                    .createScheduler() ?: BackgroundTransferScheduler(this)
                val manager =
                    CoreTransferManager(deviceInfo, internalTransferHelper.value, eventNotifier, scheduler)
                managers[deviceInfo.connectionId] = manager
                // Reset the queue of the newly created manager
                manager.resetQueue()
                manager
            }
        }

        return manager
    }

    internal fun getManager(connectionId: String) = synchronized(lock) { managers[connectionId] }
    // Returns a copy so callers can iterate without holding the lock.
    internal fun getAllManagers() = synchronized(lock) { managers.values.toList() }

    fun getInternalHelper() = internalTransferHelper.value

    /**
     * Confirm support for devices supporting FileTransferService and create
     * transfer managers for already registered devices
     *
     * @param configuration specify configuration and callbacks to use
     */
    fun initialize(
        configuration: CoreTransferConfiguration,
        devices: Collection<DeviceInfo>
    ) {
        synchronized(lock) {
            // Only the first call applies a configuration; later calls only add managers for the
            // given devices.
            if (internalTransferHelper.value.getConfigurationOrNull() == null) {
                internalTransferHelper.value.setConfiguration(configuration)

                // Attach this helper to upload and download agents
                configuration.uploadAgents.forEach {
                    // A failing agent is skipped so the remaining agents are still attached.
                    try {
                        it.attach(this)
                    } catch (e: Exception) {
                        logger.error("Failed to attach upload agent", e)
                    }
                }

                configuration.downloadSources.forEach {
                    try {
                        it.attach(this)
                    } catch (e: Exception) {
                        logger.error("Failed to attach download source", e)
                    }
                    // The manager is looked up by connectionId on each callback, so a removed
                    // device yields null.
                    it.registerCallback(
                        AgentTransferBinding(it) { connectionId -> getManager(connectionId)?.getTransferManager() })
                }

                configuration.createAnalytics()?.let {
                    configureAnalytics(it)
                }

                // scheduleAutoSync takes the same lock, so it runs only after initialize releases
                // it. The default maxRunDuration is read at that point.
                scope.launch {
                    scheduleAutoSync()
                }
            } else {
                logger.warn("Re-initializing CoreTransferHelper. Updated config ignored")
            }

            // Runs on every call; existing managers are reused, not replaced.
            createManagersForDevices(devices)
        }
    }

    /**
     * Deregister the transfer manager instance of a device
     *
     * @param connectionId Remove an instance of a device from the list of registered devices
     */
    fun removeDevice(connectionId: String) {
        (synchronized(lock) { managers.remove(connectionId) })?.close("Device $connectionId removed")
    }

    /**
     * Deregister all existing transfer manager instances and clear the cached upload configuration
     */
    fun signOut() {
        val managers = HashSet<CoreTransferManager>()
        // Copy and clear under the lock, then close outside it so close does not run while the
        // lock is held.
        synchronized(lock) {
            managers.addAll(this.managers.values)
            this.managers.clear()
        }
        managers.forEach { it.close("User signed out") }

        var contextAvailable = false
        // The cached upload configuration is cleared only when a configuration with a context
        // exists.
        internalTransferHelper.value.getConfigurationOrNull()?.context?.also { context ->
            contextAvailable = true
            UploadConfigurationLoader.clearUploadConfig(context)
        }

        if (!contextAvailable) {
            logger.warn("config or context unavailable")
        }
    }

    internal fun createManagersForDevices(deviceInfos: Collection<DeviceInfo>) {
        deviceInfos.forEach { deviceInfo ->
            if (deviceInfo.extendedFlag) {
                // Devices without extendedFlag are skipped so getOrCreateManager does not throw
                // IllegalArgumentException for them.
                getOrCreateManager(deviceInfo)
            }
        }
    }

    fun configureAnalytics(listener: ResultListener?) {
        when {
            // Only the first non-null listener is registered. Replacing it requires passing null
            // first.
            listener != null && analyticsListener.compareAndSet(null, listener) ->
                addListener(listener)
            // Passing null clears the stored listener and unregisters it if one was set.
            listener == null ->
                analyticsListener.getAndSet(listener)?.also { removeListener(it) }
            else -> logger.warn("Analytics have already been configured")
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("CFT#TransferHelper")

        private val instanceLock = Any()
        private var instance: TransferHelper? = null

        /**
         * Creates one instance with the default factory on first call; later calls return the same
         * instance.
         */
        @Synchronized fun getInstance(): TransferHelper {
            synchronized(instanceLock) {
                if (instance == null) {
                    instance = TransferHelper()
                }
                return instance!!
            }
        }
    }
}

/*
 * Fans out transfer results and batch events to a registered set of listeners, delivering each
 * callback asynchronously on the main dispatcher. Calls arrive through the ResultListener and
 * BatchTransferListener overrides, which iterate the current listeners and hand the work to
 * dispatchToMain, so callers return before any listener runs. A single coroutine scope in the
 * companion is shared by every instance and is created on the first dispatch. Listener exceptions
 * are caught and logged, so one failing listener does not stop delivery to the others.
 */
package com.garmin.device.filetransfer.core.result

import com.garmin.gfdi.DeviceInfo
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class EventNotifier(initialListeners: Set<ResultListener> = emptySet()) : ResultListener, BatchTransferListener {

    /**
     * Copy-on-write set: the callback loops iterate a snapshot, so addListener or removeListener
     * from another thread, or from inside a callback, never disturbs a fan-out already in
     * progress; adding an equal listener twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet(initialListeners)

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("CFT#EventNotifier")
        // SupervisorJob keeps one failed coroutine from cancelling the scope, so later dispatches
        // still run; lazy defers creating the scope until the first dispatch.
        private val coroutineScope = lazy { CoroutineScope(SupervisorJob() + CoroutineName("EventNotifier")) }
        private val scope get() = coroutineScope.value

        /**
         * Runs [block] on the main dispatcher; an exception thrown by it is logged, not propagated.
         */
        fun dispatchToMain(block: () -> Unit) {
            scope.launch(Dispatchers.Main) {
                try {
                    block()
                } catch (e: Exception) {
                    logger.error("callback failed", e)
                }
            }
        }
    }

    override fun onSuccess(details: FileTransfer) {
        for (listener in listeners) {
            // One coroutine per listener; each captures its own listener, so removing that
            // listener afterwards does not cancel a dispatch already launched.
            dispatchToMain {
                try {
                    listener.onSuccess(details)
                } catch (e: Exception) {
                    logger.warn("onFileTransferStatusChange listener failed", e)
                }
            }
        }
    }

    override fun onFailure(progress: FileTransferProgress) {
        for (listener in listeners) {
            dispatchToMain {
                try {
                    listener.onFailure(progress)
                } catch (e: Exception) {
                    logger.warn("onFileTransferProgress listener failed", e)
                }
            }
        }
    }

    fun addListener(listener: ResultListener) {
        listeners.add(listener)
    }

    override fun onBatchProgress(progress: BatchProgress) {
        for (listener in listeners) {
            dispatchToMain {
                try {
                    listener.onBatchProgress(progress)
                } catch (e: Exception) {
                    logger.warn("onProgress listener failed", e)
                }
            }
        }
    }

    fun removeListener(listener: ResultListener) {
        listeners.remove(listener)
    }

    override fun onBatchEvent(status: BatchTransferEventDetails) {
        for (listener in listeners) {
            dispatchToMain {
                try {
                    listener.onBatchEvent(status)
                } catch (e: Exception) {
                    logger.warn("onStatusChange listener failed", e)
                }
            }
        }
    }

    override fun onBatchEvent(
        device: DeviceInfo,
        resultContent: String,
        event: BatchTransferEvent
    ) {
        // Only listeners that also implement BatchTransferListener receive this call; with none,
        // nothing is launched. All matching listeners share one coroutine and run in set iteration
        // order.
        val filtered = listeners.filterIsInstance<BatchTransferListener>()
        if (filtered.isEmpty()) return

        dispatchToMain {
            for (listener in filtered) {
                try {
                    listener.onBatchEvent(device, resultContent, event)
                } catch (e: Exception) {
                    logger.warn("saveSyncAudit listener failed", e)
                }
            }
        }
    }

    override fun onBatchComplete(device: DeviceInfo) {
        val filtered = listeners.filterIsInstance<BatchTransferListener>()
        if (filtered.isEmpty()) return

        dispatchToMain {
            for (listener in filtered) {
                try {
                    listener.onBatchComplete(device)
                } catch (e: Exception) {
                    logger.warn("syncAuditStart listener failed", e)
                }
            }
        }
    }
}

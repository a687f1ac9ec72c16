/*
 * Sends Find My Watch and cancel-find requests to a connected device over a protobuf channel and
 * reports each outcome through a callback. start stores the device info and channel, creates a
 * coroutine scope and registers the message extensions. It must run before any request or close,
 * since the lateinit fields otherwise throw. Each request builds a service message, wraps it with
 * the util, sends it in a coroutine on that scope and reads the reply. It then calls exactly one
 * of the success or failure callbacks. close cancels the scope, which stops pending requests.
 */
package com.garmin.net.findmydevice

import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufConnection
import com.garmin.proto.generated.GDIFindMyWatch
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import gdi.GDIFindMyWatchUtil
import app.logger.LoggerFacade
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.slf4j.Logger

internal class FindMyWatchDataHandler(
    callback: FindMyWatchCallback?,
    private val coroutineContext: CoroutineContext
) : ProtobufConnection {

    /**
     * Secondary constructor passes no callback and defaults to Dispatchers.Default.
     */
    constructor(coroutineContext: CoroutineContext = Dispatchers.Default) : this(null, coroutineContext)

    companion object {
        // Mutable and shared by all instances; configuration reads it on every access, so a change
        // applies to every handler afterwards.
        var messageType: Int = 9
    }

    private lateinit var logger: Logger
    private lateinit var scope: CoroutineScope
    private lateinit var deviceInfo: DeviceInfo
    private lateinit var transport: ProtobufChannel

    internal interface FindCallback {
        fun onFindSucceeded(deviceInfo: DeviceInfo)
        fun onFindFailed(deviceInfo: DeviceInfo)
    }

    internal interface CancelCallback {
        fun onCancelSucceeded(deviceInfo: DeviceInfo)
        fun onCancelFailed(deviceInfo: DeviceInfo)
    }

    internal interface FindMyWatchCallback : FindCallback, CancelCallback

    /**
     * Message types this connection handles, rebuilt from messageType each time it is read.
     */
    override val configuration: Set<Int>
        get() = setOf(messageType)

    override fun close(reason: String) {
        scope.cancel("FindMyWatchHandler closed")
    }

    override fun start(deviceInfo: DeviceInfo, transport: ProtobufChannel, lite: ExtensionRegistryLite) {
        logger = LoggerFacade.getLogger("FindMyWatchHandler")
        // SupervisorJob keeps one failed request coroutine from cancelling the scope or the other
        // requests.
        scope = CoroutineScope(context = coroutineContext + SupervisorJob() + CoroutineName(name = "FindMyWatchHandler"))
        this.deviceInfo = deviceInfo
        this.transport = transport
        // Registers the Find My Watch extensions into the given registry so that replies carrying
        // them can be parsed.
        GDIFindMyWatchUtil.registerAllExtensions(lite)
    }

    internal fun findMyWatch(timeoutInSeconds: Int, callback: FindCallback) {
        scope.launch {
            // Starts false so that any exception thrown while building, sending or parsing ends in
            // onFindFailed.
            var isSucceeded = false

            try {
                val service = GDIFindMyWatch.FindMyWatchService.newBuilder()
                    .setFindRequest(
                        GDIFindMyWatch.FindMyWatchRequest.newBuilder().setTimeout(timeoutInSeconds)
                    )
                    .build()
                val smart: GDISmartProto.Smart = GDIFindMyWatchUtil.createSmart(service)
                val response = GDIFindMyWatchUtil.findMyWatchResponse(transport.sendRequest(smart))
                // Only an explicit ERROR status in the find response counts as a failure
                isSucceeded = !(response != null && response.hasFindResponse() &&
                    response.findResponse?.status == GDIFindMyWatch.ResponseStatus.ERROR)
            } catch (ex: Exception) {
                logger.error("Failed to send Find My Watch message", ex)
            }

            // Example: a null parsed response makes the expression !(false), so onFindSucceeded
            // runs; a find response with status ERROR makes it false, so onFindFailed runs.
            if (isSucceeded) {
                try {
                    // Callback exceptions are caught and logged so they do not escape the
                    // coroutine.
                    callback.onFindSucceeded(deviceInfo)
                } catch (ex: Exception) {
                    logger.error("Error occurred when calling Find My Watch callback", ex)
                }
            } else {
                try {
                    callback.onFindFailed(deviceInfo)
                } catch (ex: Exception) {
                    logger.error("Error occurred when calling Find My Watch callback", ex)
                }
            }
        }
    }

    internal fun cancelFindMyWatch(callback: CancelCallback) {
        scope.launch {
            // Same flow as findMyWatch, but it checks the cancel response and calls the cancel
            // callbacks; a send failure leaves this false and leads to onCancelFailed.
            var isSucceeded = false

            try {
                val service = GDIFindMyWatch.FindMyWatchService.newBuilder()
                    .setCancelRequest(GDIFindMyWatch.FindMyWatchCancelRequest.newBuilder())
                    .build()
                val smart: GDISmartProto.Smart = GDIFindMyWatchUtil.createSmart(service)
                val response = GDIFindMyWatchUtil.findMyWatchResponse(transport.sendRequest(smart))
                // Only an explicit ERROR status in the cancel response counts as a failure
                isSucceeded = !(response != null && response.hasCancelResponse() &&
                    response.cancelResponse?.status == GDIFindMyWatch.ResponseStatus.ERROR)
            } catch (ex: Exception) {
                logger.error("Failed to send Cancel Find My Watch message", ex)
            }

            if (isSucceeded) {
                try {
                    callback.onCancelSucceeded(deviceInfo)
                } catch (ex: Exception) {
                    logger.error("Error occurred when calling Cancel Find My Watch callback", ex)
                }
            } else {
                try {
                    callback.onCancelFailed(deviceInfo)
                } catch (ex: Exception) {
                    logger.error("Error occurred when calling Cancel Find My Watch callback", ex)
                }
            }
        }
    }

}

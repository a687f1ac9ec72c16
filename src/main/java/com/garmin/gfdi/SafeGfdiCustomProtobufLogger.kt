/*
 * Each Smart protobuf callback is relayed to the wrapped ProtobufGfdiListener by launching a
 * separate coroutine, so the caller returns at once. Because every callback is its own launch, a
 * multi-threaded dispatcher such as the default Dispatchers.Default may run two callbacks
 * concurrently or out of order. Extension registration is the one call made synchronously.
 */
package com.garmin.gfdi

import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Safe wrapper that forwards events from [customLogger] into a dedicated [coroutineScope], ignoring any exceptions that originate
 * from the [customLogger].
 */
internal open class SafeGfdiCustomProtobufLogger(
    customLogger: ProtobufGfdiListener,
    coroutineContext: CoroutineContext = Dispatchers.Default,
) : SafeGfdiCustomLogger(customLogger, coroutineContext), ProtobufGfdiListener {
    /**
     * This is redeclared with the narrower ProtobufGfdiListener type so the Smart callbacks can be
     * invoked on it, and the parent class receives the same object.
     */
    override val customLogger: ProtobufGfdiListener = customLogger
    /**
     * Nothing in this class cancels this scope, so each launched callback runs until it finishes.
     */
    private val coroutineScope = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomProtobufLogger"))

    override fun onSmartRequest(requestId: Int, smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            // Catching Throwable here also swallows cancellation of the coroutine.
            try {
                customLogger.onSmartRequest(requestId, smart)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onSmartResponse(requestId: Int, smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            try {
                customLogger.onSmartResponse(requestId, smart)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onSmartNotification(requestId: Int, smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            try {
                customLogger.onSmartNotification(requestId, smart)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onSmartStatus(requestId: Int, smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            try {
                customLogger.onSmartStatus(requestId, smart)
            } catch (e: Throwable) {
            }
        }
    }

    override fun onSmartEvent(requestId: Int, smart: GDISmartProto.Smart) {
        coroutineScope.launch {
            try {
                customLogger.onSmartEvent(requestId, smart)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Runs on the caller's thread, so the extensions are in the registry before it is used to parse.
     */
    override fun registerExtensions(extensionRegistry: ExtensionRegistryLite) {
        // If the listener throws partway through, any extensions it had already added stay in the
        // registry.
        try {
            customLogger.registerExtensions(extensionRegistry)
        } catch (e: Throwable) {
        }
    }
}

package com.garmin.gfdi

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each event goes to customLogger on its own coroutine, so callers never wait on the delegate or
 * see its exceptions.
 */
open class SafeGfdiCustomLogger(
    val customLogger: GfdiEventListener,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : GfdiEventListener {

    /**
     * CoroutineScope adds a plain Job when the context has none. The per-call try/catch keeps one
     * failing event from cancelling the scope.
     */
    private val scope = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomLogger"))

    override fun onMessageReadFailed(error: String) {
        // With the default dispatcher, separate launches may reach the delegate out of call order.
        scope.launch {
            try {
                customLogger.onMessageReadFailed(error)
            } catch (e: Exception) {
            }
        }
    }

    override fun onWrite(transactionId: Int?, requestType: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onWrite(transactionId, requestType, status, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onWrite(transactionId: Int?, messageType: Int, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onWrite(transactionId, messageType, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onRequestRead(transactionId: Int?, messageType: Int, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onRequestRead(transactionId, messageType, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onResponseRead(transactionId: Int?, messageType: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onResponseRead(transactionId, messageType, status, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onClose() {
        scope.launch {
            try {
                customLogger.onClose()
            } catch (e: Exception) {
            }
        }
    }
}

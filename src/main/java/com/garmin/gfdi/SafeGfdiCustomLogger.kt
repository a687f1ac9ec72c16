/*
 * Wraps a GfdiEventListener so every event is forwarded on a new coroutine and any Exception the
 * listener throws is swallowed, keeping the caller unaffected by logging. Each override launches
 * independently in one scope, so with the default dispatcher events may reach the listener
 * concurrently or out of order.
 */
package com.garmin.gfdi

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class SafeGfdiCustomLogger(
    open val customLogger: GfdiEventListener,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : GfdiEventListener {

    /**
     * Built from the given context, so a caller can pass a different dispatcher.
     */
    private val scope = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomLogger"))

    override fun onError(error: String) {
        scope.launch {
            try {
                customLogger.onError(error)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The payload array is passed by reference, so later changes by the caller can be seen by the
     * listener.
     */
    override fun onResponseReceived(transactionId: Int?, requestType: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onResponseReceived(transactionId, requestType, status, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDataSent(transactionId: Int?, messageType: Int, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onDataSent(transactionId, messageType, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDataReceived(transactionId: Int?, messageType: Int, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onDataReceived(transactionId, messageType, payload)
            } catch (e: Exception) {
            }
        }
    }

    override fun onStatusReceived(transactionId: Int?, messageType: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.onStatusReceived(transactionId, messageType, status, payload)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Also launched asynchronously, so it may run before earlier events finish.
     */
    override fun onClose() {
        scope.launch {
            try {
                customLogger.onClose()
            } catch (e: Exception) {
            }
        }
    }
}

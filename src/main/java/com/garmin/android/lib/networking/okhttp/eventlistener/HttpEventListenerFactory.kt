/*
 * Gives each OkHttp call its own timing listener, with a fresh id from the shared counter, the
 * request URL and the current time as its start.
 */
package com.garmin.android.lib.networking.okhttp.eventlistener

import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

/**
 * EventListenerFactory implementation that will create a HttpEventListener instance for each call.
 */
object HttpEventListenerFactory : EventListener.Factory {
    val nextCallId = AtomicLong(1)
    var enableLogging: Boolean = false
    /**
     * Both settings are copied into each listener when it is created, so later changes affect only
     * later calls.
     */
    var logger: (String) -> Unit = {}

    override fun create(call: Call): EventListener {
        return HttpEventListener(
            nextCallId.getAndIncrement(),
            call.request().url,
            System.currentTimeMillis(),
            enableLogging,
            logger
        )
    }
}

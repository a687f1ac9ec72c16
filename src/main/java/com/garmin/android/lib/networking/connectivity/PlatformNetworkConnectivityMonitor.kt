/*
 * Turns the device's connectivity into a cold Flow of NetworkConnectionState built with
 * callbackFlow. Each collection sends the current state first and then registers a platform
 * network callback. If that registration does not succeed, a connectivity broadcast receiver is
 * registered instead, and it re-reads the state on every broadcast. Whatever was registered is
 * undone when the collector cancels.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Observes the connectivity state of the device.
 */
internal class PlatformNetworkConnectivityMonitor(private val context: Context) {

    private val logger: Logger = LoggerFactory.getLogger("PlatformNetworkConnectivityMonitor")

    fun connectivityState(): Flow<NetworkConnectionState> = callbackFlow {
        // The callback is given this producer scope, so it belongs to one collection and is the
        // same instance passed to unregisterNetworkCallback later.
        val callback = MarshmallowNetworkCallback(context, this)
        // This flag picks the fallback path below and controls whether teardown unregisters the
        // callback.
        var networkCallbackRegistered = false
        var connectivityReceiver: BroadcastReceiver? = null
        try {
            val connectivityManager = context.connectivityManager()
            if (connectivityManager != null) {
                // The snapshot is sent before registering, so a collector has a value before any
                // change event arrives.
                trySend(connectivityManager.currentConnectionState())
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().build(), callback
                )
                networkCallbackRegistered = true
            } else {
                // With no ConnectivityManager the flag stays false, so the broadcast receiver
                // fallback is tried next.
                trySend(NetworkConnectionState.Disconnected)
            }
        } catch (ex: Exception) {
            // An exception anywhere above leaves the flag false, so the receiver takes over; the
            // initial value may not have been sent.
            logger.error("Failed to register network callback", ex)
        }
        if (!networkCallbackRegistered) {
            // Only register the receiver if the network callback failed to register
            connectivityReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    try {
                        context.connectivityManager()?.also {
                            // trySend does not suspend, so onReceive never blocks; if the channel
                            // cannot accept the value, it is dropped.
                            trySend(it.currentConnectionState())
                        }
                    } catch (ex: Exception) {
                        logger.error("Failed to get current network connection state", ex)
                    }
                }
            }
            try {
                context.registerReceiver(
                    connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
            } catch (ex: Exception) {
                logger.error("Failed to register connectivity receiver", ex)
            }
        }
        // awaitClose keeps the producer alive until cancellation. Each unregister has its own try,
        // so a failure in one does not skip the other.
        awaitClose {
            try {
                if (networkCallbackRegistered) {
                    // Only a callback that was actually registered is unregistered, because
                    // ConnectivityManager throws for an unknown callback.
                    context.connectivityManager()?.unregisterNetworkCallback(callback)
                }
            } catch (ex: Exception) {
                logger.error("Failed to unregister network callback", ex)
            }
            try {
                connectivityReceiver?.also {
                    context.unregisterReceiver(it)
                }
            } catch (ex: Exception) {
                logger.error("Failed to unregister connectivity receiver", ex)
            }
        }
    }
}

package ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import logging.Logger2

fun Activity.bindService(serviceConnection: BoundServiceConnection, flags: Int = Context.BIND_AUTO_CREATE) {
    // Builds an explicit intent for the connection's service class. It auto-creates the service by
    // default.
    val intent = Intent(this, serviceConnection.serviceClass)
    bindService(intent, serviceConnection, flags)
}

/**
 * Unbind from a given [BoundServiceConnection] only if there is currently an active connection
 * with the [Service].
 */
fun Activity.unbindService(serviceConnection: BoundServiceConnection, clearService: Boolean = true) {
    try {
        // Skipped when service is null, so a repeated call does not unbind twice.
        if (serviceConnection.isConnected) {
            unbindService(serviceConnection)
            // When false, service stays set, so isConnected keeps reporting true after unbinding.
            if (clearService) {
                serviceConnection.clearService()
            }
        }
    } catch (e: Throwable) {
        Logger2.logThrowable(e)
    }
}

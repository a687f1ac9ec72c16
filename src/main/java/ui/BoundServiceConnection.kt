package ui

import android.app.Service
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import logging.Logger2

/**
 * A [ServiceConnection] for a bound [Service].
 *
 * Given a [serviceClass] and its [binderCast], the implementation of this class
 * keeps a reference to the [Service] upon connection, so it can be safely
 * unbound.
 */
class BoundServiceConnection(
    val serviceClass: Class<out Service>,
    private val binderCast: (binder: IBinder) -> IBinder,
) : ServiceConnection {

    companion object

    interface ServiceBinder {
        fun getService(): Service
    }

    /**
     * Tracks connect and disconnect callbacks only; clearService does not change it.
     */
    private val connectedState = MutableStateFlow(false)

    var service: Service? = null
        private set

    /**
     * Based on service, not connectedState, so it turns false after clearService even while
     * connectedFlow still reads true.
     */
    val isConnected: Boolean
        get() = service != null

    val connectedFlow: StateFlow<Boolean>
        get() = connectedState.asStateFlow()

    fun clearService() {
        service = null
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        // A failing binderCast is logged, and service and connectedState stay as they were.
        val castBinder = try {
            binderCast(binder)
        } catch (e: Exception) {
            Logger2.logThrowable(e)
            return
        }

        // Precondition: binderCast must return a ServiceBinder; this cast is outside the try.
        this.service = (castBinder as ServiceBinder).getService()
        // Set after service so collectors that see true can read service.
        connectedState.value = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        connectedState.value = false
        this.service = null
    }
}

/** A connection to the service [S], whose binder is its [BoundServiceConnection.ServiceBinder]. */
inline fun <reified S : Service> BoundServiceConnection.Companion.create(): BoundServiceConnection =
    BoundServiceConnection(S::class.java) { it }

/*
 * Reports connectivity changes to one registered listener. Each broadcast that arrives with a
 * context is turned into a connected flag by isNetworkConnected, which reads the active network's
 * capabilities, and passed to the listener set through setListener; until one is set, broadcasts
 * are dropped.
 */
package app.di

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            // The safe call skips the connectivity check entirely when no listener is set, because
            // Kotlin does not evaluate the arguments of a call on null.
            listener?.onNavigationConnectionChanged(isNetworkConnected(context))
        }
    }

    /**
     * True only when the active network reports cellular, Wifi, VPN or ethernet transport. Any other
     * transport, no active network or no capabilities counts as disconnected.
     */
    private fun isNetworkConnected(context: Context): Boolean {
        return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
            activeNetwork?.let {
                getNetworkCapabilities(it)?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            } ?: false
        }
    }

    interface ConnectivityListener {
        fun onNavigationConnectionChanged(isConnected: Boolean)
    }

    private var listener: ConnectivityListener? = null

    /**
     * A single listener is kept; each call replaces the previous one, and null detaches it.
     */
    fun setListener(listener: ConnectivityListener?) {
        this.listener = listener
    }
}

/*
 * Reports Internet availability to one listener whenever this receiver gets a broadcast. The
 * report is not read from the intent but recomputed from ConnectivityManager through the companion
 * helper. The same helper can be called directly, with no receiver instance, to read the current
 * state.
 */
package com.garmin.welnonix.app.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkConnectivityReceiver : BroadcastReceiver() {
    var networkConnectivityReceiverListener: NetworkConnectivityReceiverListener? = null

    /**
     * Any broadcast triggers a fresh check, because the intent's contents are ignored. A null
     * context means no notification is sent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            networkConnectivityReceiverListener?.onNavigationConnectionChanged(isInternetConnected(context))
        }
    }

    interface NetworkConnectivityReceiverListener {
        fun onNavigationConnectionChanged(isConnected: Boolean)
    }

    companion object {
        /**
         * Checks if the Android device is connected to the Internet.
         * @param context The Context to use for accessing system services.
         * @return `true` if the device is connected to the Internet, `false` otherwise.
         */
        fun isInternetConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            var isConnected = false

            // If there is no active network, or its capabilities are null, the result stays false.
            if (activeNetwork != null) {
                val activeNetworkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

                if (activeNetworkCapabilities != null) {
                    // Returns true if the active network uses a cellular, Wi-Fi, VPN or Ethernet
                    // transport. Any other transport leaves the result false. Only the transport
                    // type is tested; no capability such as Internet access is checked.
                    when {
                        activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            isConnected = true
                        }
                        activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                            isConnected = true
                        }
                        activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                            isConnected = true
                        }
                        activeNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                            isConnected = true
                        }
                    }
                }
            }
            // Returns false unless one of the transport branches matched.
            return isConnected
        }
    }
}

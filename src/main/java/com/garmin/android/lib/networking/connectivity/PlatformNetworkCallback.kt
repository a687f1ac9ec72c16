package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.SendChannel

/**
 * Base [ConnectivityManager.NetworkCallback] that reports connection states to [producer].
 */
internal abstract class PlatformNetworkCallback(val context: Context, val producer: SendChannel<NetworkConnectionState>) : ConnectivityManager.NetworkCallback()

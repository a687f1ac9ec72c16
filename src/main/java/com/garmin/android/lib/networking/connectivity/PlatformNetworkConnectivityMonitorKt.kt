/*
 * Reads ConnectivityManager state into NetworkConnectionState values, with metering derived from
 * NetworkCapabilities.
 */
@file:JvmName("PlatformNetworkConnectivityMonitorKt")

package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * The result is Connected when the active network info is connected or connecting. Capabilities
 * come from the given network, or else from the active one. For example, a connecting network with
 * no capabilities yields Connected(UNKNOWN).
 */
internal fun ConnectivityManager.currentConnectionState(
    network: Network? = null
): NetworkConnectionState = activeNetworkInfo?.takeIf { it.isConnectedOrConnecting }?.let {
    NetworkConnectionState.Connected(
        (network ?: activeNetwork)?.let { getNetworkCapabilities(it) }.metered()
    )
} ?: NetworkConnectionState.Disconnected

/**
 * A missing ConnectivityManager maps to Disconnected.
 */
private fun Context.currentConnectionState(network: Network? = null): NetworkConnectionState =
    connectivityManager()?.currentConnectionState(network) ?: NetworkConnectionState.Disconnected

internal fun Context.connectivityManager(): ConnectivityManager? =
    getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

/**
 * This is stricter than currentConnectionState: connecting does not count, and a null manager
 * gives false.
 */
internal fun ConnectivityManager?.isCurrentlyConnected(): Boolean =
    this?.activeNetworkInfo?.isConnected == true

/**
 * NOT_METERED is checked first, so a network with both capabilities reports NOT_METERED. A network
 * with neither capability is METERED.
 */
internal fun NetworkCapabilities?.metered(): NetworkMeteredState =
    if (this == null) {
        NetworkMeteredState.UNKNOWN
    } else if (hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
        NetworkMeteredState.NOT_METERED
    } else if (hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)) {
        NetworkMeteredState.TEMPORARILY_NOT_METERED
    } else {
        NetworkMeteredState.METERED
    }

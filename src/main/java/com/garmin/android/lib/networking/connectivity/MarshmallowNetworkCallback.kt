/*
 * Tracks a connection state for each network the platform reports, keyed by its handle, through
 * capability changes and losses. After each recorded update it sends the highest-priority state
 * across all tracked networks to the producer channel. A lost network stays in the map as
 * Disconnected and is not removed.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.SendChannel

internal class MarshmallowNetworkCallback(context: Context, producer: SendChannel<NetworkConnectionState>) :
    PlatformNetworkCallback(context, producer) {

    // Keyed by the network handle
    internal val networkConnectionStates = mutableMapOf<Long, NetworkConnectionState>()

    /**
     * Captive portal is checked before internet capability, so a network with both is recorded as
     * CaptivePortal. A network with neither leaves the map unchanged, and nothing is sent.
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) ->
                networkConnectionStates[network.networkHandle] = NetworkConnectionState.CaptivePortal
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
                networkConnectionStates[network.networkHandle] = NetworkConnectionState.Connected(networkCapabilities.metered())
            else -> return
        }
        reportConnectionState()
    }

    override fun onLost(network: Network) {
        networkConnectionStates[network.networkHandle] = NetworkConnectionState.Disconnected
        reportConnectionState()
    }

    /**
     * Starts from Unknown (-100), so any tracked state beats it, and an empty map sends Unknown.
     * For example, Disconnected (0) and Connected(METERED) (301) report the Connected one. Ties
     * keep the state found first.
     */
    internal fun reportConnectionState() {
        var networkConnectionState: NetworkConnectionState = NetworkConnectionState.Unknown
        for (state in networkConnectionStates.values) {
            if (state.priority > networkConnectionState.priority) networkConnectionState = state
        }
        producer.trySend(networkConnectionState)
    }

}

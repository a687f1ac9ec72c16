/*
 * Fails OkHttp requests early when the connectivity monitor reports no usable network. The init
 * block collects the monitor's connectivityState flow on a private scope and stores each emission
 * in a volatile field. intercept then reads that cached state synchronously on every call, so it
 * never waits on the monitor.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import com.garmin.android.lib.networking.connectivity.NetworkConnectionState
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import com.garmin.android.lib.networking.exceptions.NoNetworkException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that throws a [NoNetworkException] exception when the supplied [NetworkConnectivityMonitor]
 * indicates that no network is available.
 */
class NoNetworkInterceptor(
    networkConnectivityMonitor: NetworkConnectivityMonitor,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : Interceptor {

    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Volatile because the collector coroutine writes this on a dispatcher thread while OkHttp
     * call threads read it.
     */
    @Volatile
    private var networkConnectionState: NetworkConnectionState = NetworkConnectionState.Unknown

    init {
        networkConnectivityMonitor.connectivityState()
            .onEach { networkConnectionState = it }
            .launchIn(coroutineScope)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Unknown still proceeds, so requests made before the first emission go through; only
        // Disconnected and CaptivePortal throw.
        return when (networkConnectionState) {
            is NetworkConnectionState.Unknown,
            is NetworkConnectionState.ServerNotAvailable,
            is NetworkConnectionState.Connected -> chain.proceed(chain.request())
            is NetworkConnectionState.Disconnected,
            is NetworkConnectionState.CaptivePortal -> throw NoNetworkException()
        }
    }
}

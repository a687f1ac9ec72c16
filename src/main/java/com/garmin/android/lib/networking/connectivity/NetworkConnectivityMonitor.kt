/*
 * Merges the platform connectivity state with server status checks into one observable connection
 * state. At construction it starts collecting both sources in its own coroutine scope. Each
 * combined pair goes through computeConnectionState, and changed results are stored in a state
 * flow that callers read through connectivityState. close cancels that scope and clears the stored
 * state, and the companion keeps one shared instance.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import com.garmin.android.lib.networking.util.HttpResponse
import com.garmin.android.lib.networking.util.get
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Manages network connectivity by executing process of validation of Internet connection and server availability, providing a flow of result status.
 */
class NetworkConnectivityMonitor(
    context: Context,
    statusUrl: String = "",
    checkStatusAtStartUp: Boolean = true,
    statusUrlDelegate: (() -> HttpResponse)? = null
) {

    private val logger: Logger = LoggerFactory.getLogger("NetworkConnectivityMonitor")

    /**
     * Null means no combined state yet, or closed. connectivityState drops nulls, so collectors
     * see nothing until both sources have emitted.
     */
    private val connectionState: MutableStateFlow<NetworkConnectionState?> = MutableStateFlow(null)
    /**
     * SupervisorJob keeps one failing child from cancelling the others. The same scope is handed
     * to the server monitor, so cancelling it in close reaches that monitor as well.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val platformMonitor = PlatformNetworkConnectivityMonitor(context.applicationContext)
    /**
     * When no delegate is given, a GET of statusUrl serves as the status request.
     */
    private val serverMonitor = ServerAvailabilityMonitor(coroutineScope, checkStatusAtStartUp, statusUrlDelegate ?: { URL(statusUrl).get() })

    init {
        // combine waits until each flow has emitted once, then recomputes on every new value from
        // either flow.
        platformMonitor.connectivityState().combine(serverMonitor.serverStatus()) { platformConnectivityState, serverStatusResponse ->
            val updatedConnectionState = computeConnectionState(platformConnectivityState, serverStatusResponse)
            // Skips logging and assignment when the computed state equals the stored one.
            if (connectionState.value != updatedConnectionState) {
                logger.debug("Connection state updated: $updatedConnectionState")
                connectionState.value = updatedConnectionState
            }
        }.launchIn(coroutineScope)
    }

    /**
     * Cancelling stops the combine coroutine, so after null is set, collectors of
     * connectivityState receive no further values.
     */
    fun close() {
        coroutineScope.cancel()
        connectionState.value = null
    }

    /**
     * Provides network connectivity state.
     */
    fun connectivityState(): Flow<NetworkConnectionState> = connectionState.filterNotNull().distinctUntilChanged()

    /**
     * Notifies the server availability monitor with the latest HTTP response code received.
     *
     * @param responseCode Response code to be verified.
     */
    fun updateServerResponseCode(responseCode: Int) = serverMonitor.updateServerResponseCode(responseCode)

    companion object {
        /**
         * Shared instance returned by [getDefaultNetworkMonitor].
         */
        @Volatile
        private var defaultNetworkMonitor: NetworkConnectivityMonitor? = null

        /**
         * We combine the platform level connectivity state and the server status to
         * report a server outage while the platform is connected.
         */
        internal fun computeConnectionState(
            connectivityState: NetworkConnectionState,
            serverStatusResponse: ServerStatusResponse
        ): NetworkConnectionState {
            var networkConnectionState = connectivityState

            // Only a Connected platform state can be downgraded. For example,
            // Connected(NOT_METERED) with server status 3 becomes ServerNotAvailable(data,
            // NOT_METERED), while status 1 stays Connected. Unknown, Disconnected and
            // CaptivePortal pass through whatever the server reports.
            if (networkConnectionState is NetworkConnectionState.Connected) {
                val serverStatus = serverStatusResponse.serverStatus

                // Statuses 0, 1 and 2 still count as connected
                if (serverStatus != 0 &&
                    serverStatus != 1 &&
                    serverStatus != 2) {

                    networkConnectionState = NetworkConnectionState.ServerNotAvailable(
                        serverStatusResponse.serverStatusData,
                        networkConnectionState.metered
                    )
                }
            }

            return networkConnectionState
        }

        // The volatile read skips the lock once an instance exists. The second check inside
        // synchronized stops two threads from both creating one. The first caller's context and
        // the default arguments are used.
        fun getDefaultNetworkMonitor(context: Context): NetworkConnectivityMonitor =
            defaultNetworkMonitor ?: synchronized(this) {
                defaultNetworkMonitor ?: NetworkConnectivityMonitor(context).also {
                    defaultNetworkMonitor = it
                }
            }

        @JvmStatic
        fun isNetworkAvailable(context: Context?): Boolean {
            // A null context reports unavailable. Otherwise the connectivity manager is asked
            // directly, independent of any monitor's flows.
            return if (context == null) false
            else context.connectivityManager().isCurrentlyConnected()
        }
    }
}

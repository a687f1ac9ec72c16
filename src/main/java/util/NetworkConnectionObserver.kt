package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.garmin.account.isChina
import geolocation.CountryProviders
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.rx2.asFlow
import sf.t_2

internal class NetworkConnectionObserver(
    private val appContext: Context,
    private val countryProviders: CountryProviders
) {

    /**
     * Reachability is probed against a generate_204 endpoint picked per observed country;
     * timeoutMs is handed to the probe builder unchanged.
     */
    private fun checkConnectivityByGeolocation(timeoutMs: Int): t_2<InternetConnectionStatus> =
        countryProviders.noPreferenceFallbackProvider.observeCountry()
            .v0 {
                // Countries flagged isChina use the google.cn host, all others
                // clients3.google.com.
                da.a_2.a()
                    .k(timeoutMs)
                    .j(if (it.isChina) URL_GOOGLE_CN else URL_GOOGLE)
                    .i()
            }.o1 {
                ca.d_2.a(it)
                    .subscribeOn(gg.a_2.c())
            }.v0 { isConnected ->
                if (isConnected) InternetConnectionStatus.CONNECTED else InternetConnectionStatus.DISCONNECTED
            }

    fun isInternetReachable(): Boolean {
        // InetAddress.getByName can block on a DNS lookup, and exceptions other than
        // UnknownHostException propagate.
        try {
            val address = InetAddress.getByName("www.google.com")
            // Comparing an InetAddress with a String is never equal, so this returns true whenever
            // the name resolves.
            return !address.equals("")
        } catch (e: UnknownHostException) {
            return false
        }
    }

    fun getNetworkConnectionStateFlow() = combine(
        internetConnectivityObservableWithConnectionTypeFilter(connectionTypeFilter = ConnectionTypeFilter.Wifi).asFlow(),
        internetConnectivityObservableWithConnectionTypeFilter(connectionTypeFilter = ConnectionTypeFilter.Cellular).asFlow()
    ) { wifiConnectionStatus, cellularConnectionStatus ->
        val isWifiConnected = wifiConnectionStatus.isConnected()
        val isCellularConnected = cellularConnectionStatus.isConnected()
        // When both links are up, Wi-Fi takes precedence; the else branch cannot be reached.
        when {
            !isWifiConnected && !isCellularConnected -> NetworkConnectionState.Disconnected
            !isWifiConnected && isCellularConnected -> NetworkConnectionState.Cellular
            isWifiConnected && !isCellularConnected -> NetworkConnectionState.Wifi
            isWifiConnected && isCellularConnected -> NetworkConnectionState.Wifi
            else -> NetworkConnectionState.Disconnected
        }
    }

    /**
     * The default timeout is 10 s = 10000 ms, narrowed to Int for the probe; isWifiOnly still lets
     * through type -1.
     */
    fun internetConnectivityObservable(
        timeout: Long = TimeUnit.SECONDS.toMillis(10),
        isWifiOnly: Boolean = false,
    ): t_2<InternetConnectionStatus> = ca.d_2.d(appContext)
        // type -1: no known network type
        .X { !isWifiOnly || it.i() == ConnectivityManager.TYPE_WIFI || it.i() == -1 }
        .X(ca.b_2.a(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
        .E0(gg.a_2.c())
        .l1 { connectivity ->
            when (connectivity.h()) {
                NetworkInfo.State.CONNECTED -> checkConnectivityByGeolocation(timeout.toInt())
                // A disconnect is reported directly, without probing.
                NetworkInfo.State.DISCONNECTED -> t_2.u0(InternetConnectionStatus.DISCONNECTED)
                else -> t_2.u0(InternetConnectionStatus.UNKNOWN)
            }
        }
        .j1(gg.a_2.c())
        .d1(InternetConnectionStatus.UNKNOWN)

    /**
     * Same pipeline as internetConnectivityObservable, selected by ConnectionTypeFilter; None
     * accepts every network type.
     */
    fun internetConnectivityObservableWithConnectionTypeFilter(
        timeout: Long = TimeUnit.SECONDS.toMillis(10),
        connectionTypeFilter: ConnectionTypeFilter = ConnectionTypeFilter.None
    ) = ca.d_2.d(appContext)
        .X {
            when (connectionTypeFilter) {
                // type -1: no known network type
                ConnectionTypeFilter.Wifi -> it.i() == ConnectivityManager.TYPE_WIFI || it.i() == -1
                // Every non-Wi-Fi type counts as cellular here, including -1.
                ConnectionTypeFilter.Cellular -> it.i() != ConnectivityManager.TYPE_WIFI
                ConnectionTypeFilter.None -> true
            }
        }
        .X(ca.b_2.a(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
        .E0(gg.a_2.c())
        .l1 { connectivity ->
            when (connectivity.h()) {
                NetworkInfo.State.CONNECTED -> checkConnectivityByGeolocation(timeout.toInt())
                NetworkInfo.State.DISCONNECTED -> t_2.u0(InternetConnectionStatus.DISCONNECTED)
                else -> t_2.u0(InternetConnectionStatus.UNKNOWN)
            }
        }
        .j1(gg.a_2.c())
        .d1(InternetConnectionStatus.UNKNOWN)

    companion object {

        private const val URL_GOOGLE = "http://clients3.google.com/generate_204"
        private const val URL_GOOGLE_CN = "http://www.google.cn/generate_204"

    }
}

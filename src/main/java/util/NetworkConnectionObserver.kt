/*
 * Reports internet reachability as reactive streams. ReactiveNetwork connectivity events are
 * filtered by network type and state. Each connected event switches to a probe whose host follows
 * the country from the fallback country provider, while disconnected events map straight to
 * DISCONNECTED. observeNetworkConnectionState runs the Wi-Fi and cellular variants side by side as
 * coroutine flows and folds their latest statuses into one NetworkConnectionState.
 * isInternetReachable is a separate, blocking DNS lookup.
 */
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
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class NetworkConnectionObserver(
    private val appContext: Context,
    private val countryProviders: CountryProviders
) {

    /**
     * Each country emission rebuilds the probe settings: the host is the China endpoint when the
     * country reports isChina, otherwise the global one.
     */
    private fun checkConnectivityByGeolocation(timeoutMs: Int): Observable<InternetConnectionStatus> =
        countryProviders.noPreferenceFallbackProvider.observeCountry()
            .map {
                InternetObservingSettings.builder()
                    .timeout(timeoutMs)
                    .host(if (it.isChina) URL_GOOGLE_CN else URL_GOOGLE)
                    .build()
            }.switchMapSingle {
                // switchMapSingle drops a probe still in flight when a new country arrives, so
                // only the latest country's result is emitted; the probe runs on the IO scheduler.
                ReactiveNetwork.checkInternetConnectivity(it)
                    .subscribeOn(Schedulers.io())
            }.map { isConnected ->
                if (isConnected) InternetConnectionStatus.CONNECTED else InternetConnectionStatus.DISCONNECTED
            }

    fun isInternetReachable(): Boolean {
        try {
            // getByName blocks the calling thread until DNS resolution finishes or fails.
            val address = InetAddress.getByName("www.google.com")
            return !address.equals("")
        } catch (e: UnknownHostException) {
            return false
        }
    }

    /**
     * combine emits only after both flows have produced a value; the startWith(UNKNOWN) in each
     * source makes that happen at once.
     */
    fun observeNetworkConnectionState() = combine(
        internetConnectivityObservableWithConnectionTypeFilter(connectionTypeFilter = ConnectionTypeFilter.Wifi).asFlow(),
        internetConnectivityObservableWithConnectionTypeFilter(connectionTypeFilter = ConnectionTypeFilter.Cellular).asFlow()
    ) { wifiConnectionStatus, cellularConnectionStatus ->
        val isWifiConnected = wifiConnectionStatus.isConnected()
        val isCellularConnected = cellularConnectionStatus.isConnected()
        when {
            !isWifiConnected && !isCellularConnected -> NetworkConnectionState.Disconnected
            !isWifiConnected && isCellularConnected -> NetworkConnectionState.Cellular
            isWifiConnected && !isCellularConnected -> NetworkConnectionState.Wifi
            // Wi-Fi takes precedence when both streams report connected.
            isWifiConnected && isCellularConnected -> NetworkConnectionState.Wifi
            else -> NetworkConnectionState.Disconnected
        }
    }

    /**
     * With isWifiOnly, only Wi-Fi and unknown-type events get through; the state filter then
     * passes only CONNECTED and DISCONNECTED.
     */
    fun observeConnectionStatus(
        timeout: Long = TimeUnit.SECONDS.toMillis(10),
        isWifiOnly: Boolean = false,
    ): Observable<InternetConnectionStatus> = ReactiveNetwork.observeNetworkConnectivity(appContext)
        // type -1: no known network type
        .filter { !isWifiOnly || it.type() == ConnectivityManager.TYPE_WIFI || it.type() == -1 }
        .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
        .observeOn(Schedulers.io())
        .switchMap { connectivity ->
            when (connectivity.state()) {
                // switchMap cancels the running probe whenever a newer connectivity event arrives;
                // the default 10 s timeout reaches the probe as 10000 ms.
                NetworkInfo.State.CONNECTED -> checkConnectivityByGeolocation(timeout.toInt())
                NetworkInfo.State.DISCONNECTED -> Observable.just(InternetConnectionStatus.DISCONNECTED)
                else -> Observable.just(InternetConnectionStatus.UNKNOWN)
            }
        }
        .subscribeOn(Schedulers.io())
        .startWith(InternetConnectionStatus.UNKNOWN)

    /**
     * Same pipeline as observeConnectionStatus, selected by ConnectionTypeFilter; None
     * accepts every network type.
     */
    fun internetConnectivityObservableWithConnectionTypeFilter(
        timeout: Long = TimeUnit.SECONDS.toMillis(10),
        connectionTypeFilter: ConnectionTypeFilter = ConnectionTypeFilter.None
    ) = ReactiveNetwork.observeNetworkConnectivity(appContext)
        .filter {
            when (connectionTypeFilter) {
                // type -1: no known network type
                ConnectionTypeFilter.Wifi -> it.type() == ConnectivityManager.TYPE_WIFI || it.type() == -1
                // Any non-Wi-Fi type passes, including -1, so an unknown-type event reaches both
                // the Wifi and the Cellular streams.
                ConnectionTypeFilter.Cellular -> it.type() != ConnectivityManager.TYPE_WIFI
                ConnectionTypeFilter.None -> true
            }
        }
        .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
        .observeOn(Schedulers.io())
        .switchMap { connectivity ->
            when (connectivity.state()) {
                NetworkInfo.State.CONNECTED -> checkConnectivityByGeolocation(timeout.toInt())
                NetworkInfo.State.DISCONNECTED -> Observable.just(InternetConnectionStatus.DISCONNECTED)
                else -> Observable.just(InternetConnectionStatus.UNKNOWN)
            }
        }
        .subscribeOn(Schedulers.io())
        .startWith(InternetConnectionStatus.UNKNOWN)

    companion object {

        // Both hosts are the probe targets chosen per country in checkConnectivityByGeolocation.
        private const val URL_GOOGLE = "http://clients3.google.com/generate_204"
        private const val URL_GOOGLE_CN = "http://www.google.cn/generate_204"

    }
}

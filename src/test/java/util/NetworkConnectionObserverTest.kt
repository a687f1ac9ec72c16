/*
 * Runs NetworkConnectionObserver against Robolectric's ConnectivityManager shadow. Each test sets
 * the active network, subscribes with test() and compares every value emitted up to that point.
 * The io scheduler is swapped for trampoline before each test and reset afterwards, so work
 * scheduled on io finishes inside subscribe and the values are already there when test() returns.
 */
package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import com.f2prateek.rx.preferences2.RxSharedPreferences
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkConnectionObserverTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The observer takes CountryProviders built over its own geolocation preferences file.
     */
    private val observer = NetworkConnectionObserver(
        context,
        CountryProviders(
            context,
            GeolocationPreferences.PreferenceValues(
                context, RxSharedPreferences.create(context.getSharedPreferences("geolocation", Context.MODE_PRIVATE))
            )
        )
    )

    @Before
    fun runRxInline() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * A CONNECTED state is given a CONNECTED detailed state and any other state a DISCONNECTED
     * one; the subtype is 0 and the network is marked available.
     */
    private fun activeNetwork(type: Int, state: NetworkInfo.State) {
        val detailed = if (state == NetworkInfo.State.CONNECTED) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(context.getSystemService(ConnectivityManager::class.java))
            .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state))
    }

    @Test
    fun aDisconnectedNetworkReadsAsDisconnectedWithoutAProbe() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)

        // The stream starts with UNKNOWN and then reports DISCONNECTED for the inactive mobile
        // network.
        assertEquals(
            listOf(InternetConnectionStatus.UNKNOWN, InternetConnectionStatus.DISCONNECTED),
            observer.observeConnectionStatus().test().values()
        )
    }

    @Test
    fun wifiOnlyIgnoresAMobileNetwork() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED)

        // With isWifiOnly, the mobile network leaves the stream at its first UNKNOWN with no
        // second value.
        assertEquals(
            listOf(InternetConnectionStatus.UNKNOWN),
            observer.observeConnectionStatus(isWifiOnly = true).test().values()
        )
    }
}

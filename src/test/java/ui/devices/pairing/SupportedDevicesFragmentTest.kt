/*
 * Shows the supported-devices screen in a bare AppCompatActivity while the network is reported as
 * disconnected. A test Application injects only SupportedDevicesFragment's adapter and network
 * observer. Two device families are passed in the fragment arguments. The main looper is polled
 * until the list is visible with three rows, and the row texts are then compared in order.
 */
package ui.devices.pairing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.account.database.PairingOwner
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.squareup.picasso.Picasso
import dagger.android.AndroidInjector
import hf.InjectingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import util.NetworkConnectionObserver

/** The supported devices list shows the device families it is handed, even offline, and ends with the "don't see your device" row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SupportedDevicesFragmentTest.App::class)
class SupportedDevicesFragmentTest {

    /**
     * Injection is done by hand, and any target other than SupportedDevicesFragment is left alone.
     */
    class App : InjectingApplication() {
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target !is SupportedDevicesFragment) return@AndroidInjector
            // The adapter loads images through a Picasso instance built on this application.
            SupportedDevicesFragmentInjector.injectHelper(target, SupportedDevicesAdapter(Picasso.Builder(this).build()))
            SupportedDevicesFragmentInjector.injectNetworkObserver(target, NetworkConnectionObserver(this,
                CountryProviders(this, GeolocationPreferences.PreferenceValues(this, RxSharedPreferences.create(getSharedPreferences("geo", 0))))))
        }
    }

    /**
     * Builds a catalogue entry with only a name set: no image, no part numbers, owned by Explore.
     */
    private fun device(name: String) = SupportedDevice(name, "", emptyList(), emptyList(), listOf(PairingOwner.Explore),
        true, false, PairingStrategy.PairBleInExplore, PairingInstructions.DEFAULT)

    @Test
    fun handedFamiliesAreListedOfflineWithTheDontSeeYourDeviceRowLast() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is Wi-Fi in a disconnected state, so the screen sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val families = DevicesFamilies(listOf(DeviceFamily("inReach", listOf(device("inReach Mini"))),
            DeviceFamily("Montana", listOf(device("Montana 700")))))
        // Families travel in the fragment's arguments under the key devicesFamilies, so
        // DevicesFamilies must be Parcelable.
        val fragment = SupportedDevicesFragment().apply { arguments = Bundle().apply { putParcelable("devicesFamilies", families) } }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.supportedDevicesList)
        // Reads each attached child's title, or for the last row its button text, and skips
        // children that have neither.
        fun rows() = (0 until list.childCount).mapNotNull { i ->
            list.getChildAt(i).let { it.findViewById<TextView>(R.id.title) ?: it.findViewById(R.id.mapSettingButtonText) }
                ?.text?.toString()
        }
        // Up to 200 rounds of idling plus a 10 ms sleep, about two seconds, stopping once the list
        // is visible with three rows.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.visibility == View.VISIBLE && rows().size == 3) break
            Thread.sleep(10)
        }

        assertEquals(View.VISIBLE, list.visibility)
        // The rows list family names rather than device names, and the "don't see your device" row
        // comes last.
        assertEquals(listOf("inReach", "Montana", app.getString(R.string.label_dont_see_your_device)), rows())
    }
}

/*
 * Shows the navigation status page with its view-model factory built from reflective proxies. The
 * navigation delegate emits one state for the unit, and the device manager lists one device with
 * that unit id. The other collaborators either fail when called or are built without a
 * constructor. A lifecycle callback sets the factory on the fragment when it attaches, which comes
 * before the fragment can create its view model. After repeatedly idling the main looper, the test
 * reads the first header row for the device name, destination and off-course indicator.
 */
package ui.navigationv2

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import app.explore.ExploreDevice
import app.settings2.UnitPreferences
import application.AndroidProcessRunner
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.navigationv2.viewmodel.NavigationStatusFragmentViewModelFactory
import ui.stringformat.DateFormatter
import util.CoroutineDispatcherProvider

/** The navigation card's status page shows the lead device's active navigation. */
@RunWith(AndroidProcessRunner::class)
class NavigationStatusFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The unit id shared by the navigation state, the device and the fragment's argument, so all
     * three refer to one device.
     */
    private val unit = UnitId(3_000_123u)

    /**
     * Builds a proxy of an interface that passes only the called method's name to answer and
     * returns its result. The arguments are ignored.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) }
    )

    @Test
    fun theHeaderShowsTheLeadDeviceItsDestinationAndThatItIsOffCourse() {
        // A started device-line navigation marked as primary, with a destination name. The header
        // must show that name and the off-course indicator.
        val state = NavigationDeviceState(
            NavigationType.DeviceLine,
            NavigationState(NavigationState.StateType.StartNav, null, 1200, 600, null, null, null, null, true, null, null),
            NavigationSessionStatus.StartedStatus, isPrimaryNavigation = true, deviceReturnedDestinationName = "Ridge walk",
        )
        // Kotlin properties are reached through their getters, hence getObserveState and
        // getStoppingUnits. Any other call throws and names the method.
        val delegate = proxy(NavigationDelegate::class.java) { name ->
            when (name) {
                "getObserveState" -> flowOf(mapOf(unit to state))
                "getStoppingUnits" -> flowOf(emptySet<UnitId>())
                else -> error("unused: $name")
            }
        }
        // The device's unit id matches the state's key, so the header can show its name "Summit
        // 66".
        val device = ExploreDevice("AA", "Summit 66", GarminDeviceType.values().first(), ConnectionStatus.CONNECTED, true, "", unit)
        // Only getAllDevices is answered. Any other device-manager call throws.
        val devices = proxy(ExploreDeviceManager::class.java) { name -> if (name == "getAllDevices") setOf(device) else error("unused: $name") }
        val preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
        // Both dispatchers are Main, so the view model's work runs on the main looper the test
        // idles. The clock lambda returns the current time.
        val statusViewModels = NavigationStatusFragmentViewModelFactory(
            delegate, UnitPreferences(context.resources, preferences), devices, unusedStore(), DateFormatter(context),
            unusedGeolocation(), CoroutineDispatcherProvider(Dispatchers.Main, Dispatchers.Main), { Date() },
        )

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The component injects the page; its status view model then reads this delegate and device list.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Assigned at attach, before the fragment can create its view model, so it uses these
            // proxies.
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is NavigationStatusFragment) f.statusViewModelFactory = statusViewModels
            }
        }, false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NavigationStatusFragment.newInstance(unit)).commitNow()
        // Idles 50 times with 10 ms sleeps (about half a second) so the flows reach the header
        // views.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

        // The header is the first child of the header RecyclerView.
        val header = activity.findViewById<RecyclerView>(R.id.navigationCardHeader).getChildAt(0)
        assertEquals("Summit 66", header.findViewById<TextView>(R.id.navigationDeviceTitle).text.toString())
        assertEquals("Ridge walk", header.findViewById<TextView>(R.id.navigationObjectTitle).text.toString())
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.navigationOffCourseIndicator).visibility)
    }

    /**
     * Any call on this store throws and names the method.
     */
    private fun unusedStore() = proxy(com.garmin.explore.library.datastore.CollectionLineStore::class.java) { error("unused: $it") }

    /**
     * Builds a GeolocationPreferences through Unsafe.allocateInstance without running any
     * constructor, so all its fields hold JVM defaults.
     */
    private fun unusedGeolocation(): geolocation.GeolocationPreferences {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
            .invoke(unsafe, geolocation.GeolocationPreferences::class.java) as geolocation.GeolocationPreferences
    }
}

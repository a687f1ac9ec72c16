package ui.map

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import map.MapEngineService
import map.download.MapDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.collection.collectionitems.CollectionItemsFragment
import ui.devices.DevicesFragment

/**
 * MainActivity opens on the Map tab: the nav graph's map destination, injected by the app's component; with no device
 * in an active trial, the Saved tab opens the library page; the Devices tab lists the devices.
 */
@RunWith(AndroidProcessRunner::class)
class MapTabTest {

    @Test
    fun theMapTabShowsTheMapWithItsButtons() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        val map = host.childFragmentManager.primaryNavigationFragment as MapFragment
        val view = map.requireView()
        listOf(R.id.map, R.id.locateMeButton, R.id.mapsButton, R.id.settingsButton, R.id.addButton)
            .forEach { assertEquals(View.VISIBLE, view.findViewById<View>(it).visibility) }

        main.findViewById<View>(R.id.saved).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is CollectionItemsFragment)
        main.findViewById<View>(R.id.devices).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DevicesFragment)
    }
}

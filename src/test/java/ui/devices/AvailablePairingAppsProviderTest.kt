/*
 * Builds the pairing apps provider with Play services reported unavailable and checks that both
 * pairing apps are still offered.
 */
package ui.devices

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.mapservices.PlayServicesAvailability
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AvailablePairingAppsProviderTest {
    @Test
    fun bothPairingAppsAreOfferedWhenConnectNeedsNoPlayServices() {
        val context = RuntimeEnvironment.getApplication()
        // A stub that reports Play services unavailable and never shows the unavailable dialog.
        val noPlayServices = object : PlayServicesAvailability {
            override fun isAvailable() = false
            override fun showServicesUnavailableDialogIfNecessary(activity: AppCompatActivity, tag: String, requestCode: Int, fragmentManager: FragmentManager) = false
        }
        val provider = AvailablePairingAppsProvider(context.resources, noPlayServices, GcmAppRemote(context))
        // Both apps are in the set even without Play services.
        assertEquals(setOf(DevicePairingApp.EXPLORE, DevicePairingApp.CONNECT), provider.deviceIds())
        assertTrue(provider.hasPairingApps())
    }
}

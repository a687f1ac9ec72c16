/*
 * Builds an RTS coordinator through RTSCoordinatorFactory for a record with id 7 and name "Watch",
 * with a device manager whose observeConnectedDevices reports no units. The tests call
 * getCustomAppSettingsIntent for two rows. "WIFI_SETUP" yields an intent that starts
 * WifiSetupActivity showing the waiting label for that device. "TEXT_RESPONSE_SETUP" with no
 * account signed in yields null and shows no alert dialog. The second test temporarily overwrites
 * three static fields and restores them in a finally block.
 */
package welnonix

import android.os.Looper
import android.widget.TextView
import app.device.UnitId
import app.jaldaren.JaldaRenLauncher
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import providers.ChinaFeatures
import ui.devices.wifi.WifiSetupActivity

@RunWith(RobolectricTestRunner::class)
class RTSConsumerAppTunnelTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The trailing lambda passed to createCoordinator does nothing in this test.
     */
    private val tunnel = RTSCoordinatorFactory(app,
        answering<ExploreDeviceManager>("observeConnectedDevices" to BehaviorSubject.createDefault(emptySet<UnitId>())),
        GcmAppRemote(app), JaldaRenLauncher(app), ChinaFeatures())
        .createCoordinator(RTSDeviceRecord(7L, "AA:BB", "Watch", null)) { }

    @Test
    fun wifiSetupRowOpensTheDevicesWifiSetupScreen() {
        // !! fails the test if the row gives no intent.
        val intent = tunnel.getCustomAppSettingsIntent(app, "WIFI_SETUP", null)!!
        // The returned intent is the one the activity starts with, so the screen sees whatever the
        // tunnel put into it.
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The label is formatted with "Watch", the record's name.
        assertEquals(app.getString(R.string.label_waiting_on_device, "Watch"),
            activity.findViewById<TextView>(R.id.waiting_on_device_label).text.toString())
    }

    @Test
    fun gcmRowWithNoAccountSignedInShowsNoLeavingAppDialog() {
        // No account is stored: the three mobile auth settings that the read needs are set here and given back.
        val settings = listOf(
            AuthenticationHelper::class.java.getDeclaredField("appContext") to app,
            SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to app.packageName,
            Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
                to app.getSharedPreferences("mobile_auth", 0),
        ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }
        // Each pair holds a field and the static value it had before the new one was set; the
        // finally block writes those values back so the overrides don't outlast this test.
        try {
            assertNull(tunnel.getCustomAppSettingsIntent(app, "TEXT_RESPONSE_SETUP", null))
            // No latest alert dialog means this call showed none.
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            settings.forEach { (field, value) -> field.set(null, value) }
        }
    }
}

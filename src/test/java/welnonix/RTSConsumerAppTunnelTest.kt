package welnonix

import android.os.Looper
import android.widget.TextView
import app.device.UnitId
import app.jaldaren.JaldaRenLauncher
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.adapter.DeviceManager2
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import devices.ExploreDeviceRetrieverTest.Companion.answering
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providers.ChinaFeatures
import ui.devices.wifi.WifiSetupActivity

@RunWith(RobolectricTestRunner::class)
class RTSConsumerAppTunnelTest {

    @Test
    fun wifiSetupRowOpensTheDevicesWifiSetupScreen() {
        val app = RuntimeEnvironment.getApplication()
        val tunnel = RTSCoordinatorFactory(app,
            answering<DeviceManager2>("observeConnectedDevices" to BehaviorSubject.createDefault(emptySet<UnitId>())),
            GcmAppRemote(app), JaldaRenLauncher(app), ChinaFeatures())
            .createCoordinator(RTSDeviceRecord(7L, "AA:BB", "Watch", null)) { }

        val intent = tunnel.getCustomAppSettingsIntent(app, "WIFI_SETUP", null)!!
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.label_waiting_on_device, "Watch"),
            activity.findViewById<TextView>(R.id.waiting_on_device_label).text.toString())
    }
}

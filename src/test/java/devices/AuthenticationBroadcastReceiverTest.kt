package devices

import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's receiver of a device's authentication, injected by the app's component, schedules its bonding keys update. */
@RunWith(RobolectricTestRunner::class)
class AuthenticationBroadcastReceiverTest {

    @Test
    fun anAuthenticatedDeviceWithAMacAddressGetsItsBondingKeysUpdateEnqueued() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED").setPackage(app.packageName)
            .putExtra("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", "AA:BB:CC:00:11:22")
            .putExtra("com.garmin.android.gdi.EXTRA_LONG_TERM_KEY", byteArrayOf(2)))
        shadowOf(Looper.getMainLooper()).idle()

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_GARMIN_BONDING_KEYS_AA:BB:CC:00:11:22").get()
        assertTrue(work.toString(), work.single().tags.contains("UPDATE_GARMIN_BONDING_KEYS_TAG"))
    }
}

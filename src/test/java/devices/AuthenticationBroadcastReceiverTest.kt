package devices

import android.os.Looper
import androidx.work.WorkManager
import com.garmin.android.gfdi.DefaultAuthStateCallback
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's receiver of a device's authentication, injected by the app's component, schedules its bonding keys update
 * when the device link sends the authentication (with the app's broadcast permission).
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationBroadcastReceiverTest {

    @Test
    fun anAuthenticatedDeviceWithAMacAddressGetsItsBondingKeysUpdateEnqueued() {
        val app = RuntimeEnvironment.getApplication()
        DefaultAuthStateCallback(app).onDeviceAuthenticated("AA:BB:CC:00:11:22", byteArrayOf(0), byteArrayOf(1), byteArrayOf(2))
        shadowOf(Looper.getMainLooper()).idle()

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_GARMIN_BONDING_KEYS_AA:BB:CC:00:11:22").get()
        assertTrue(work.toString(), work.single().tags.contains("UPDATE_GARMIN_BONDING_KEYS_TAG"))
    }
}

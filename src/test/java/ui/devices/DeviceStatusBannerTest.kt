/*
 * Inflates one DeviceStatusBannerBinding and calls its bindConnectionStatus and bindTrackingStatus
 * with different DeviceStatus values, reading the banner text after each call. The same binding is
 * reused within a test, so each bind must replace the text or visibility left by the one before.
 */
package ui.devices

import android.view.LayoutInflater
import android.view.View
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DeviceStatusBannerBinding
import com.garmin.explore.devicedefs.smart.TrackingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceStatusBannerTest {
    /**
     * The app theme is set on the application so the banner layout inflates.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }
    private val banner = DeviceStatusBannerBinding.inflate(LayoutInflater.from(context))

    /**
     * A null text reads as an empty string, so the hidden tracking case can be compared with "".
     */
    private fun shown() = banner.text.text?.toString() ?: ""

    /**
     * A disconnected device shows the disconnected message whatever its activation. A connected,
     * unactivated device shows the not-activated message. Leaving isInreachActivated at its
     * default hides the banner.
     */
    @Test
    fun connectionBannerShowsDisconnectionBeforeActivationAndHidesOtherwise() {
        banner.bindConnectionStatus(DeviceStatus(isConnected = false, isInreachActivated = false))
        assertEquals(context.getString(R.string.alert_message_device_disconnected), shown())
        banner.bindConnectionStatus(DeviceStatus(isConnected = true, isInreachActivated = false))
        assertEquals(context.getString(R.string.alert_message_device_not_activated), shown())
        banner.bindConnectionStatus(DeviceStatus(isConnected = true))
        assertEquals(View.GONE, banner.text.visibility)
    }

    @Test
    fun trackingBannerNeedsAKnownActivationExceptInAnEmergency() {
        // With activation left at its default, an Off tracking state shows no text. Only an
        // explicit true shows the ready-to-track label.
        banner.bindTrackingStatus(DeviceStatus(isConnected = true), TrackingState.Off)
        assertEquals("", shown())
        banner.bindTrackingStatus(DeviceStatus(isConnected = true, isInreachActivated = true), TrackingState.Off)
        assertEquals(context.getString(R.string.label_ready_to_start_tracking), shown())
        // An emergency shows the SOS label even with activation at its default, and the text is in
        // all caps.
        banner.bindTrackingStatus(DeviceStatus(isConnected = true), TrackingState.Emergency)
        assertEquals(context.getString(R.string.label_sos_in_progress), shown())
        assertTrue(banner.text.isAllCaps)
    }
}

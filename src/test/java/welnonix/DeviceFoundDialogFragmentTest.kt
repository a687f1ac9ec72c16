/*
 * Sets up the Gdi instance, then shows DeviceFoundDialogFragment for one address in a plain
 * AppCompatActivity. The test reads the title, message and button label through Robolectric's
 * AlertDialog shadow, clicks the button and checks that the dialog closes. Main-looper work is
 * idled after both the show and the click, so the fragment transaction and the click's effects
 * have run before anything is checked. Nothing in the test connects a device with that address.
 */
package welnonix

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The found-device dialog: it tells that the alert went out and offers to cancel it; with the watch gone, cancel just closes. */
@RunWith(RobolectricTestRunner::class)
class DeviceFoundDialogFragmentTest {

    @Test
    fun showsTheAlertAndCancelClosesWhenTheWatchIsNotConnected() {
        // Gdi.getInstance runs before any fragment code, so the instance exists by the time the
        // fragment is created.
        Gdi.getInstance(RuntimeEnvironment.getApplication(), GdiClientConfiguration(appUuid = 1L))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val fragment = DeviceFoundDialogFragment.newInstance("AA:BB:CC:DD:EE:FF")
        fragment.show(activity.supportFragmentManager, "found")
        // Idling runs the pending show transaction, so the fragment's dialog exists when it is
        // read next.
        shadowOf(Looper.getMainLooper()).idle()

        // The fragment's dialog is the framework android.app.AlertDialog, not the AppCompat one,
        // which is what this shadow reads.
        val dialog = fragment.dialog as AlertDialog
        val shown = shadowOf(dialog)
        assertEquals("Device found", shown.title)
        assertEquals("An alert was sent to the device.", shown.message)
        // The "Cancel" label sits on the positive button.
        val cancel = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Cancel", cancel.text)

        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling after the click lets the dismissal finish before isShowing is read.
        assertFalse(dialog.isShowing)
    }
}

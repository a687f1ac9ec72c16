/*
 * Robolectric test of the remove-device confirmation dialog. An activity hosts a fragment that
 * implements the confirmation listener. The dialog is created for a unit id, targeted at that
 * fragment and shown, and pressing its positive button must hand the same id back to the fragment.
 */
package ui.util

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.device.UnitId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Removing a device: the confirmed dialog hands back the unit id it was opened with, all 32 bits of it. */
@RunWith(RobolectricTestRunner::class)
class RemoveDeviceDialogFragmentTest {

    /**
     * Keeps the last confirmed unit id so the test can read it after the click; it stays null if
     * the callback never fires.
     */
    class DeviceList : Fragment(), RemoveDeviceDialogFragment.RemoveDeviceConfirmedListener {
        var removed: UnitId? = null

        override fun onRemoveDeviceConfirmed(deviceUnitId: UnitId) {
            removed = deviceUnitId
        }
    }

    @Suppress("DEPRECATION")
    @Test
    fun confirmingHandsBackTheUnitId() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = DeviceList()
        activity.supportFragmentManager.beginTransaction().add(list, "list").commitNow()
        // 4,000,000,000 is above Int.MAX_VALUE (2,147,483,647), so this id needs the top bit of a
        // 32-bit value set.
        val unitId = UnitId(4_000_000_000u)

        val dialog = RemoveDeviceDialogFragment.newInstance(unitId).apply { setTargetFragment(list, 0) }
        dialog.show(activity.supportFragmentManager, "remove")
        // show() commits a fragment transaction that is posted rather than run at once, so the
        // looper is idled to create the AlertDialog before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(unitId, list.removed)
    }
}

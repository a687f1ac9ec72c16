/*
 * Hosts LocationPermissionDialogFragment in an activity that implements its listener and records
 * each callback in order. The test first presses the positive button and expects a permission
 * request, then shows a second dialog on the same host, cancels it and expects a decline. Both
 * callbacks land in the same list, so the second check also shows the first entry was kept.
 */
package util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationPermissionDialogFragmentTest {

    /**
     * Records "request" and "declined" in the order the fragment calls the listener.
     */
    class Host : FragmentActivity(), LocationPermissionDialogFragment.LocationPermissionListener {
        val calls = mutableListOf<String>()
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so it is already in place when the fragment's
            // dialog is built.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
        override fun onRequestLocationPermission() { calls += "request" }
        override fun onLocationPermissionDeclined() { calls += "declined" }
    }

    /**
     * executePendingTransactions runs the show commit at once; without it requireDialog would
     * throw because the dialog does not exist yet.
     */
    private fun show(host: Host): Dialog {
        val fragment = LocationPermissionDialogFragment.newInstance(LocationPermissionDialogFragment.Type.DeviceSetup)
        fragment.show(host.supportFragmentManager, "dialog")
        host.supportFragmentManager.executePendingTransactions()
        return fragment.requireDialog()
    }

    @Test
    fun acceptingAsksForThePermissionAndDismissingDeclines() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        (show(host) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper delivers anything the click posted before the list is read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("request"), host.calls)

        // Cancelling the dialog, not pressing a button, is what produces the decline.
        show(host).cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("request", "declined"), host.calls)
    }
}

/*
 * Adds the navigation device picker to an activity and feeds it a permission result in which
 * connect is denied and scan granted. It then checks that the activity recorded no permission
 * request.
 */
package ui.navigationv2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import application.AndroidProcessRunner
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The device picker of the navigation card asks for the Bluetooth permissions. */
@RunWith(AndroidProcessRunner::class)
class NavigationSelectDevicesFragmentTest {

    @Test
    fun aDeniedConnectPermissionIsNotAskedForAgainAtOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NavigationSelectDevicesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Lets the add transaction and anything the fragment posts on start run before the result
        // arrives.
        shadowOf(Looper.getMainLooper()).idle()

        // Request code 0, with results matched to permissions by position: connect denied, scan
        // granted.
        fragment.onRequestPermissionsResult(
            0,
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED),
        )
        shadowOf(Looper.getMainLooper()).idle()

        // A null last request means the activity recorded no permission request in this run.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}

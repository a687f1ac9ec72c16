/*
 * Shows a short toast saying the device could not be removed. The length 0 is Toast.LENGTH_SHORT,
 * and requireContext throws if the fragment is detached.
 */
package ui.devices

import android.widget.Toast
import com.garmin.android.apps.explore.R
import kotlinx.coroutines.CoroutineScope

internal fun showUnableToRemoveDeviceToast(
  fragment: DeviceInfoFragment
): suspend CoroutineScope.() -> Unit = {
  val string = fragment.getString(R.string.alert_message_unable_to_remove_device)
  Toast.makeText(fragment.requireContext(), string, 0).show()
}

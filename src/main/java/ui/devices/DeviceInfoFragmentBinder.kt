package ui.devices

import android.view.View
import com.garmin.android.apps.explore.databinding.DeviceInfoFragmentBinding

/**
 * View-binding bootstrap for the device info screen.
 */
internal object DeviceInfoFragmentBinder {

    /**
     * This binds to a root view that is already inflated. It does not inflate one.
     */
    fun bindView(rootView: View): DeviceInfoFragmentBinding = DeviceInfoFragmentBinding.bind(rootView)
}

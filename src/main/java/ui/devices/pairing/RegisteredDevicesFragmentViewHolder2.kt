/*
 * Function object that creates a PairDeviceFragmentBinding for a given view by calling the binding
 * class's bind on it.
 */
package ui.devices.pairing

import android.view.View

import com.garmin.android.apps.explore.databinding.PairDeviceFragmentBinding

private object RegisteredDevicesFragmentViewHolder2 : (View) -> PairDeviceFragmentBinding {
  override fun invoke(p0: View): PairDeviceFragmentBinding =
      PairDeviceFragmentBinding.bind(p0)
}

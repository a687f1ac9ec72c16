/*
 * Click handler bound to one fragment that forwards each adapter click to that fragment's
 * onAdapterClick.
 */
package ui.devices.pairing

@Suppress("FunctionName")
private class RegisteredDevicesFragmentOnResume8(
  private val receiver: RegisteredDevicesFragment,
) : (RegisteredDevicesListAdapter.Click) -> Unit {
  override fun invoke(p0: RegisteredDevicesListAdapter.Click): Unit = receiver.onAdapterClick(p0)
}

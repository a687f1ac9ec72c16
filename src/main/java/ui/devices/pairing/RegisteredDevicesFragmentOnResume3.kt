/*
 * Function object that extracts the list type from a registered-devices list state.
 */
package ui.devices.pairing

private object RegisteredDevicesFragmentOnResume3 : (RegisteredDevicesListState) -> RegisteredDevicesFragment.ListType {
  override fun invoke(p1: RegisteredDevicesListState): RegisteredDevicesFragment.ListType = p1.listType
}

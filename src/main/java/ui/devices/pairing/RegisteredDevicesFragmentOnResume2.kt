/*
 * Predicate that is true only for the supported account devices list when no social profile id is
 * set.
 */
package ui.devices.pairing

private object RegisteredDevicesFragmentOnResume2 : (RegisteredDevicesListState) -> Boolean {
  override fun invoke(p1: RegisteredDevicesListState): Boolean =
      p1.listType == RegisteredDevicesFragment.ListType.SupportedAccountDevices && p1.socialProfileId == null
}

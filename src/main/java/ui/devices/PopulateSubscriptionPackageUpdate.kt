package ui.devices

/**
 * Pushes the fragment's subscription display status and subscription package into its device info adapter.
 */
internal class PopulateSubscriptionPackageUpdate(private val fragment: DeviceInfoFragment) {

    operator fun invoke() {
        // Both values are read from the fragment on each call, so the adapter gets their current
        // state.
        fragment.deviceInfoAdapter.replacePlanItems(
            fragment.subscriptionDisplayStatus,
            fragment.subscriptionPackage,
        )
    }
}

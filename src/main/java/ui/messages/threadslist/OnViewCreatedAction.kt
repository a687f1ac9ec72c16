/*
 * Asks exploreDeviceFeaturesDataSource to send a check-mailbox request for connected devices,
 * suspending until that call returns.
 */
package ui.messages.threadslist

internal class OnViewCreatedAction(
    private val fragment: MessageThreadsListFragment,
) {
    suspend fun invokeSuspend() {
        fragment
            .exploreDeviceFeaturesDataSource
            .sendCheckMailBoxRequestForConnectedDevices()
    }
}

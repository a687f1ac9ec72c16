/*
 * Keeps only the unread threads whose device is not a delegated messenger device, and returns them
 * paired with the unchanged view state.
 */
package devices.gdi

import app.device.UnitId
import devices.toUnitId
import ui.messages.MessageViewStateStore
import ui.messages.models.ThreadWithMessagesModel

private fun filterUndelegatedThreads(
    unreadMessageThreads: List<ThreadWithMessagesModel>,
    delegatedMessengerDevicesUnitIds: Set<UnitId>,
    hideType: MessageViewStateStore.ViewState
): Pair<List<ThreadWithMessagesModel>, MessageViewStateStore.ViewState> {
    // Each thread's device id is converted with toUnitId before the set lookup. An empty set keeps
    // every thread, and three threads with one on a delegated device leave two.
    val filteredThreads = unreadMessageThreads.filter { threadWithMessage ->
        !delegatedMessengerDevicesUnitIds.contains(threadWithMessage.thread.deviceUnitId.toUnitId())
    }
    return filteredThreads to hideType
}

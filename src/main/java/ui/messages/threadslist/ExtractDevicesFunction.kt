/*
 * Projects the thread-list state onto its selectedItems set of unit ids.
 */
package ui.messages.threadslist

import app.device.UnitId

internal object ExtractDevicesFunction : Function1<MessageThreadsListState, Set<UnitId>> {
    override fun invoke(state: MessageThreadsListState): Set<UnitId> = state.selectedItems
}

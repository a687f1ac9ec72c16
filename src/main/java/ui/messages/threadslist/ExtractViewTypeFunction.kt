/*
 * Reads only the viewType field from a MessageThreadsListState value.
 */
package ui.messages.threadslist

internal object ExtractViewTypeFunction : Function1<MessageThreadsListState, ViewType> {
    override fun invoke(state: MessageThreadsListState): ViewType = state.viewType
}

/*
 * Keeps the message screen's state in a relay that starts as Visible and replays the latest value
 * to each new subscriber, and hide() leaves setState as the only way to change it.
 */
package ui.messages

import com.jakewharton.rxrelay2.BehaviorRelay
import ui.messages.models.ThreadItemModel

class MessageViewStateStore {

    private val stateRelay = BehaviorRelay.createDefault<ViewState>(ViewState.Visible)

    val stateObservable = stateRelay.hide()

    fun setState(value: ViewState) {
        stateRelay.accept(value)
    }

    sealed class ViewState {
        object Hidden : ViewState()
        object Visible : ViewState()
        data class Thread(val thread: ThreadItemModel) : ViewState()
    }
}

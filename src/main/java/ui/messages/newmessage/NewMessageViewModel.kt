/*
 * Keeps the new-message state in a relay that starts empty and gives each new subscriber the
 * latest value.
 */
package ui.messages.newmessage

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import kotlin.collections.emptyList

class NewMessageViewModel : ViewModel() {
    val stateRelay: BehaviorRelay<NewMessageState> = BehaviorRelay.createDefault(
        NewMessageState("", emptyList(), EntryChipItem(""), emptyList(), emptyList())
    )
}

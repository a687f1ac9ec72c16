package ui.collection

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.PublishSubject

/** Acts as an event bus through which fragments post [CollectionEvent]s to their activity. */
class CollectionEventViewModel : ViewModel() {

    /**
     * A PublishSubject replays nothing, so a subscriber only receives events posted after it
     * subscribes.
     */
    val eventSubject = PublishSubject.create<CollectionEvent>()
}

package ui.messages

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import ui.messages.models.ThreadItemModel

/**
 * What the messages screens show: nothing, the thread list, or one thread. The foreground service
 * reads it to leave out notifications for what is on screen.
 */
@Singleton
class MessageThreadRepository @Inject constructor() {

    sealed class Visibility {
        object NoneVisible : Visibility()
        object ListVisible : Visibility()
        data class ThreadVisible(val thread: ThreadItemModel) : Visibility()
    }

    private val relay = BehaviorRelay.createDefault<Visibility>(Visibility.NoneVisible)

    fun visibility(): Observable<Visibility> = relay.distinctUntilChanged()

    fun setVisibility(visibility: Visibility) = relay.accept(visibility)
}

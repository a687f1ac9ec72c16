/*
 * Holds two relays that stores push events into and exposes their merge as a single stream;
 * PublishRelay keeps no history, so subscribers see only events sent after they subscribe.
 */
package librarydata

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

internal class LineDataObservables : LibraryStorageProvider {
    val updates = PublishRelay.create<LineDataEvent>()
    val removals = PublishRelay.create<LineDataEvent>()
    private val changes: Observable<LineDataEvent> = Observable.merge(updates, removals)

    override val storage: Observable<LineDataEvent>
        get() = changes
}

package librarydata

import com.jakewharton.rxrelay2.PublishRelay
import sf.t_2

internal class LineDataObservables : LibraryStorageProvider {
    val updates = PublishRelay.create<LineDataEvent>()
    val removals = PublishRelay.create<LineDataEvent>()
    /**
     * Built once, so storage always returns the same instance.
     */
    private val changes: t_2<LineDataEvent> = t_2.x0(updates, removals)

    override val storage: t_2<LineDataEvent>
        get() = changes
}

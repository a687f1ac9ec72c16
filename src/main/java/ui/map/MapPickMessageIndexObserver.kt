/*
 * Keeps a MapPickMessageIndex in step with the visible map messages while the lifecycle is
 * resumed. Each emission replaces the whole index.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import dk.Logger2
import io.reactivex.disposables.CompositeDisposable

/**
 * This tracks messages on the map.
 */
class MapPickMessageIndexObserver(private val index: MapPickMessageIndex,
                                  private val mapMessages: MapMessagePoints)
    : LifecycleObserver {
    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(mapMessages.visibleObservable
            .subscribe({ entities ->
                index.replaceEntities(entities)
            },
                { error -> Logger2.logError(error) }))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear disposes the subscription but leaves the container usable for the next resume.
        disposables.clear()
    }

}

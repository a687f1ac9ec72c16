/*
 * Keeps a details list adapter fed with formatted map info fields while the lifecycle owner is
 * resumed. On resume it subscribes to the model stream, formats each model and submits the rows.
 * On pause that subscription is dropped.
 */
package ui.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import dk.Logger2
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import ui.details.DetailsFieldListAdapter

internal class MapInfoFieldsListListener(
    private val mapInfoFieldsModelObservable: Observable<MapInfoFieldModel>,
    private val adapter: DetailsFieldListAdapter,
    private val fieldsFormatter: MapInfoFieldsListFormatter,
    initialValue: MapInfoFieldModel
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    var model = initialValue

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
            mapInfoFieldsModelObservable
                .startWith(model)
                .doOnNext {
                    // Storing every model here is what lets the next resume replay the latest one.
                    model = it
                }
                .compose(fieldsFormatter)
                .subscribe({ adapter.submitList(it) })
                { e -> Logger2.d(e) }
        )
    }

    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear disposes the current subscription but leaves the container usable, so the next
        // resume can add to it again.
        disposables.clear()
    }
}

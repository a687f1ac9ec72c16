/*
 * Forwards symbols from the adapter's selectionClicks to symbolClicked on the main thread, but
 * only between ON_RESUME and ON_PAUSE. The source subject keeps no history, so taps made while
 * paused are never delivered.
 */
package ui.waypoint.symbol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.assets.Symbol
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class WaypointSymbolSelectionListener(
    private val adapter: WaypointSymbolAdapter,
    private val symbolClicked: (Symbol) -> Unit,
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.add(
            adapter.selectionClicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        symbolClicked(it)
                    },
                    { Timber.e(it) },
                ),
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear() disposes the subscription but leaves the container usable, so the next start()
        // can subscribe again.
        disposables.clear()
    }
}

package ui.waypoint.symbol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.garmin.explore.assets.Symbol

/**
 * Passes each symbol clicked in the adapter to symbolClicked. Errors go to the second handler and
 * never reach symbolClicked.
 */
class WaypointSymbolSelectionListener(
    private val adapter: WaypointSymbolAdapter,
    private val symbolClicked: (Symbol) -> Unit,
) : LifecycleObserver {

    private val disposables = wf.a_2()

    /**
     * Subscribes again on every ON_RESUME. stop runs on the matching ON_PAUSE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        disposables.e(
            adapter.selectionClicks
                .E0(vf.a_2.c())
                .g1(
                    {
                        symbolClicked(it)
                    },
                    { dk.a_2.d(it) },
                ),
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.g()
    }
}

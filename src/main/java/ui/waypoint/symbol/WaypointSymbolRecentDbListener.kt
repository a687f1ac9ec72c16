package ui.waypoint.symbol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.library.entity.WaypointSymbolDao

/**
 * Feeds up to recentWaypointSymbolLimit recent symbols from the DB into viewModel.listListener.
 */
class WaypointSymbolRecentDbListener(
    private val viewModel: WaypointSymbolListController,
    private val recentWaypointSymbolDao: WaypointSymbolDao,
    private val recentWaypointSymbolLimit: Int,
) : LifecycleObserver {

    private val disposables = wf.a_2()

    /**
     * Runs on every ON_RESUME, so each return to the foreground subscribes to the query again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        recentWaypointSymbolDao.getRecentSymbols(recentWaypointSymbolLimit)
            .subscribeOn(gg.a_2.c())
            .observeOn(vf.a_2.c())
            .subscribe(viewModel.listListener, ::logError)
            .let {
                disposables.e(it)
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.g()
    }

    companion object {

        private fun logError(it: Throwable) {
            dk.a_2.d(it)
        }
    }
}

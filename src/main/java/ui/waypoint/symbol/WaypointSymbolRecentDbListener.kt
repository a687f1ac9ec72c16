/*
 * Loads up to recentWaypointSymbolLimit recent symbols from the DAO while the activity is resumed
 * and passes each result to the controller's listListener on the main thread. The query is
 * subscribed on each ON_RESUME and disposed on ON_PAUSE, so results that arrive after a pause are
 * dropped and the next resume queries again.
 */
package ui.waypoint.symbol

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.library.entity.WaypointSymbolDao
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class WaypointSymbolRecentDbListener(
    private val viewModel: WaypointSymbolListController,
    private val recentWaypointSymbolDao: WaypointSymbolDao,
    private val recentWaypointSymbolLimit: Int,
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        recentWaypointSymbolDao.getRecentSymbols(recentWaypointSymbolLimit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(viewModel.listListener, ::logError)
            .let {
                disposables.add(it)
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        disposables.clear()
    }

    companion object {

        private fun logError(it: Throwable) {
            Timber.e(it)
        }
    }
}

/*
 * Keeps a waypoint details list adapter and its toolbar menu in step with the view model while the
 * owning lifecycle is resumed. On ON_RESUME, start subscribes to the relay on the computation
 * scheduler, runs each emission through the fields formatter and delivers the results on the main
 * thread. On ON_PAUSE, stop drops the subscription.
 */
package ui.waypoint

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsFieldsAndItems
import ui.details.DetailsMenuController.Companion.applyVisibility

class WaypointDetailsFieldsListListener(
        private val viewModel: WaypointDetailsViewModel,
        private val adapter: DetailsFieldListAdapter,
        private val toolbar: Toolbar,
        private val fieldsFormatter: WaypointDetailsFieldsListFormatter
) : LifecycleObserver {

    private val subscriptions = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // The formatter is applied with compose, so each emitted model becomes one list-and-menu
        // update. Errors are logged and end this subscription until the next resume.
        subscriptions.add(
                viewModel.relay
                        .subscribeOn(Schedulers.computation())
                        .compose(fieldsFormatter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { fields: DetailsFieldsAndItems ->
                                    adapter.submitList(fields.dataFieldList)
                                    // The menu-item flags decide which toolbar actions are
                                    // visible.
                                    toolbar.applyVisibility(fields.detailsItemList)
                                },
                                { e: Throwable ->
                                    Logger.error(e)
                                })
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear disposes the subscription but keeps the container usable, so the next ON_RESUME
        // can add a new one. Each resume and pause pair therefore holds at most one subscription.
        subscriptions.clear()
    }
}

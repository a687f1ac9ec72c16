/*
 * Merges four click sources into one stream of Item values for the callback. The maps button
 * always yields an item, while field, button and toolbar events pass only when their presence
 * check holds and are then unwrapped. start subscribes on resume and stop drops the subscription
 * on pause, so each resume begins a fresh one.
 */
package ui.waypoint

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import ui.details.DetailsFieldListAdapter
import ui.details.DetailsMenuController

/**
 * Turns the waypoint page's clicks (maps button, clickable fields, field buttons and toolbar
 * entries) into [Item]s for [onItemClicked], while the page is resumed.
 */
class WaypointDetailsClickListener(
    private val mapsButton: View,
    private val adapter: DetailsFieldListAdapter,
    private val toolbarHelper: DetailsMenuController,
    private val onItemClicked: (Item) -> Unit
) : LifecycleObserver {

    enum class Item { NOTE, NAVIGATE, DOWNLOAD_MAPS, COORDINATE, RENAME, DELETE, SYMBOL, COLLECTIONS, EXPORT }

    private val disposables = CompositeDisposable()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        // An error from any merged source reaches logError and ends the whole subscription until
        // the next resume.
        disposables.add(
            Observable.merge(
                mapsButton.clicks().map(::toDownloadItem),
                adapter.fieldClicks().map(::toClickItem)
                    .filter { it.isAdapterClickPresent() }.map { it.unwrapAdapterClickItem() },
                adapter.buttonClicks().map(::toClickItem)
                    .filter { it.isButtonClickPresent() }.map { it.unwrapButtonClickItem() },
                toolbarHelper.events.map(::toClickItem)
                    .filter { it.isToolbarClickPresent() }.map { it.unwrapToolbarClickItem() }
            ).subscribe(onItemClicked, ::logError)
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        // clear keeps the container usable for the next start.
        disposables.clear()
    }
}

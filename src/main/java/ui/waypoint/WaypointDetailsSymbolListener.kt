/*
 * Keeps the waypoint symbol image in step with the view model while the lifecycle is resumed. On
 * resume it subscribes to the relay, skips models without a symbol, and on the main thread sets
 * the icon and its label. On pause it drops the subscription. All four lateinit properties must be
 * set before ON_RESUME.
 */
package ui.waypoint

import android.content.res.Resources
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.display.getSymbolIcon
import app.display.getSymbolLabel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Optional
import logging.Logger2

class WaypointDetailsSymbolListener : LifecycleObserver {
  lateinit var viewModel: WaypointDetailsViewModel
  lateinit var symbolView: ImageView
  lateinit var resources: Resources
  lateinit var subscriptions: CompositeDisposable

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun start() {
    // The relay is a BehaviorRelay, so the latest model arrives at once on subscribe and the icon
    // is refreshed on every resume.
    subscriptions.add(
      viewModel.relay
        .map { Optional.ofNullable(it.waypointSymbol) }
        .filter { it.isPresent }
        .map { it.get() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            this.symbolView.setImageResource(it.getSymbolIcon())
            // The label resource doubles as the accessibility description, so screen readers
            // announce the same symbol name.
            this.symbolView.setContentDescription(this.resources.getString(it.getSymbolLabel()))
          },
          { Logger2.d(it) }
        )
    )
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stop() {
    // clear disposes the current subscriptions but leaves the container usable, so the next resume
    // can add a new one.
    subscriptions.clear()
  }
}

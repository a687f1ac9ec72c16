package ui.waypoint

import android.content.res.Resources
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import disposal.DisposableBag
import display.Symbols
import java.util.Optional
import logging.Logger2
import threading.UiSchedulers

class WaypointDetailsSymbolListener : LifecycleObserver {
  lateinit var viewModel: WaypointDetailsViewModel
  lateinit var symbolView: ImageView
  lateinit var resources: Resources
  lateinit var subscriptions: DisposableBag

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun start() {
    // Subscribed on resume and cleared on pause, so the view is only updated while the screen is
    // active. A null symbol is filtered out and leaves the previous icon in place.
    subscriptions.add(
      viewModel.relay
        .map { Optional.ofNullable(it.symbol) }
        .filter { it.isPresent }
        .map { it.get() }
        .observeOn(UiSchedulers.mainThread())
        .subscribe(
          {
            this.symbolView.setImageResource(Symbols.getSymbolIcon(it))
            this.symbolView.setContentDescription(this.resources.getString(Symbols.getSymbolLabel(it)))
          },
          { Logger2.d(it) }
        )
    )
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stop() {
    subscriptions.clear()
  }
}

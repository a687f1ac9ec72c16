/*
 * A collector that passes holders downstream only when their current value is a NavigationFinished
 * event.
 */
package ui.map

import com.garmin.explore.deviceinteraction.SingleUseHolder
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import kotlinx.coroutines.flow.FlowCollector

class NavigationFinishedCollector(
    private val downstream: FlowCollector<SingleUseHolder<*>>
) : FlowCollector<SingleUseHolder<*>> {

  /**
   * Matching holders are passed on unchanged; all other holders are dropped.
   */
  override suspend fun emit(value: SingleUseHolder<*>) {
    if (value.peekValue() is NavigationDelegate.NavigationEvent.NavigationFinished) {
      downstream.emit(value)
    }
  }
}

/*
 * Invoking it enqueues one-time work on the listener's whereAmIUpdateWorker without emitting to
 * the given collector.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector

internal class WhereAmIUpdateAction(private val listener: MapAutomaticDownloadGestureListener) {

  suspend operator fun invoke(collector: FlowCollector<Any?>) {
    listener.whereAmIUpdateWorker.enqueueOneTimeWork()
  }
}

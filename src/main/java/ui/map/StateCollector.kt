/*
 * Ends the region pipeline: each flag-and-region pair is unpacked and handed to the listener's
 * availableMapsAndAutoDownloads, with nothing emitted further.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(private val listener: MapAutomaticDownloadGestureListener) :
  FlowCollector<Pair<Boolean, MapRegion>> {

  override suspend fun emit(value: Pair<Boolean, MapRegion>) {
    return handleState(value)
  }

  private suspend fun handleState(pair: Pair<Boolean, MapRegion>) {
    val (canAutoDownload, currentRegion) = pair
    listener.availableMapsAndAutoDownloads(canAutoDownload, currentRegion)
  }
}

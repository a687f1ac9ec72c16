/*
 * Maps each upstream boolean, through a WhatsNewFeaturesCollector, to the collection of
 * WhatsNewFeature values that the collector builds for it.
 */
package ui.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import util.WhatsNewFeature

class WhatsNewFeaturesFlow(
    private val upstream: Flow<Boolean>
) : Flow<Collection<WhatsNewFeature>> {

  override suspend fun collect(collector: FlowCollector<Collection<WhatsNewFeature>>) {
    upstream.collect(WhatsNewFeaturesCollector(collector))
  }
}

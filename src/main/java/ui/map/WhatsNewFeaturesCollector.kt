package ui.map

import kotlinx.coroutines.flow.FlowCollector
import util.WhatsNewFeature

class WhatsNewFeaturesCollector(
    private val downstream: FlowCollector<Collection<WhatsNewFeature>>
) : FlowCollector<Boolean> {

  // MapUpdate is only listed when the upstream flag is set.
  override suspend fun emit(value: Boolean) {
    // Lists every enum constant in declaration order, so new constants appear without edits.
    downstream.emit(enumValues<WhatsNewFeature>().toList()
        .let {
          if (value) it
          else it.filter { i -> i != WhatsNewFeature.MapUpdate }
        })
  }
}

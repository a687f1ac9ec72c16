package ui.compose.util

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import java.util.UUID

internal class CollectionListFlatMapper( private val helper: SavedTabHelper )
{
  /** Emits everything from the overview flow built for the latest collection list. */
  suspend fun invoke(
    flowCollector: FlowCollector<Any?>,
    list: List<UUID> ) {
    // Suspends until the overview flow completes, forwarding each of its values unchanged.
    flowCollector.emitAll( helper
      .getCollectionOverviewAndDistanceFlow( list ) )
  }
}

/*
 * A Flow that collects its upstream through NonEmptyDownloadsCollector, so collectors of this flow
 * receive only non-empty lists, and each collect call collects upstream anew.
 */
package ui.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyDownloadsFlow(
    private val upstream: Flow<List<String>>
) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        val downstream = NonEmptyDownloadsCollector(collector)

        upstream.collect(downstream)
    }

}

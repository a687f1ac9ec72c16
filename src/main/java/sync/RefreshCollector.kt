/*
 * Forwards each emitted Unit from a Flow to the service's onRefreshSignal.
 */
package sync

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(private val service: SyncSchedulerAndroidService) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        service.onRefreshSignal()
    }
}

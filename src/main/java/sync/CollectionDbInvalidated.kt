package sync

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched when the collection database is invalidated.
internal fun collectionDbInvalidated(service: SyncSchedulerAndroidService): suspend CoroutineScope.() -> Unit = {
    service.onDbInvalidated()
}

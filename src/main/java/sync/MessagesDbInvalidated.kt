package sync

import kotlinx.coroutines.CoroutineScope

// Coroutine body launched when the messages database is invalidated.
internal fun messagesDbInvalidated(service: SyncSchedulerAndroidService): suspend CoroutineScope.() -> Unit = {
    service.onDbInvalidated()
}

/*
 * A sync is either pending or complete, holding a request result of any type.
 */
package app.model

sealed class SyncState {
    class PendingState : SyncState()
    data class Complete(val complete: RequestResult<*>) : SyncState()
}

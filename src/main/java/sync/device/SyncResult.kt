package sync.device

/**
 * The outcome of associating a device with the account on the server (ExploreRegistrationHelper):
 * done, not tried for want of an access token, or failed with the HTTP code (-1 when the call
 * threw) and its cause.
 */
sealed class SyncResult {
    object Done : SyncResult()

    object Idle : SyncResult()

    data class Failed(val errorCode: Int, val exception: Throwable) : SyncResult()
}

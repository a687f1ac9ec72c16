package ui.navigationv2.util

// Passes the emitted flag through unchanged
internal class SyncItemFinishFlag : suspend (Boolean) -> Boolean {
    /**
     * Identity: the result is exactly the emitted flag, with no extra condition.
     */
    override suspend fun invoke(finished: Boolean): Boolean = finished
}

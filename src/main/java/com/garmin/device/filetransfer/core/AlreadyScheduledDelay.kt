package com.garmin.device.filetransfer.core

/**
 * Adapts a plain action so it can be called where a suspend function is expected.
 */
@JvmInline
private value class AlreadyScheduledDelay(
    private val action: () -> Unit,
) {
    /**
     * Nothing here suspends, and the action runs directly on the caller.
     */
    suspend inline fun delegateSuspend() {
        action()
    }
}

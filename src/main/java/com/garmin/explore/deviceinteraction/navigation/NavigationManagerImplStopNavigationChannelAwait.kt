package com.garmin.explore.deviceinteraction.navigation

/**
 * Waits on this channel; the caller resumes once channel.k() returns.
 */
private suspend fun NavigationManagerImpl.StopNavigationChannel.await() {
    channel.k()
}

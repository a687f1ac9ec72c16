package com.garmin.explore.deviceinteraction.navigation

/**
 * Waits on this channel; the caller resumes once a stop notification is received.
 */
internal suspend fun NavigationManagerImpl.StopNavigationChannel.await() {
    channel.receive()
}

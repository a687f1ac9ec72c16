package com.garmin.explore.deviceinteraction.features

import app.device.UnitId

/**
 * A feature that takes part in a device's GFDI connection lifecycle (see GfdiDevice). Every step
 * has a default that does nothing, so a feature overrides only the steps it needs.
 */
interface GfdiConnectionLifecycleDelegate {
    /** Whether a multi-pass step needs another pass. */
    enum class Completion { DONE, REQUIRES_MORE }

    suspend fun onHandshakeStart(unitId: UnitId) {}

    /** Runs once for each pass, starting at 0, until it returns DONE. */
    suspend fun onHandshakeExchangeCapabilities(unitId: UnitId, requestStep: Int): Completion = Completion.DONE

    suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {}

    /** Runs once for each pass, starting at 0, until it returns DONE. */
    suspend fun onHandshakeSync(unitId: UnitId, requestStep: Int): Completion = Completion.DONE

    suspend fun onConnectionLost(unitId: UnitId) {}
}

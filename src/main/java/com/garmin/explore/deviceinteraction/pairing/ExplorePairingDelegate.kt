package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import app.devicehost.SetupEnvironment

class ExplorePairingDelegate(private val context: Context): SetupEnvironment {
    override var isBleOnly = false
    var isConnected = false
    private val defaultAccepted = true
    private val deviceType = "EXPLORE_ANDROID"
    private val secretKeyMode = "NO_SECRET_KEY"

    fun updatePairingInProgress(isInProgress: Boolean) {
        isBleOnly = isInProgress
    }

    override val appContext: Context = context

    /**
     * Always true, because defaultAccepted is a constant that is never reassigned.
     */
    override val isPairingSupported: Boolean
        get() = defaultAccepted
}

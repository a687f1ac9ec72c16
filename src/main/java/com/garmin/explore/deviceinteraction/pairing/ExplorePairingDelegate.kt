/*
 * Supplies the setup environment that the pairing code reads: the app context, the MTU size,
 * device type names, handshake options and whether pairing is supported. Most answers come from
 * the SetupEnvironmentDefaults helpers, which receive this instance, while the in-progress and
 * connected flags are mutable state that callers set.
 */
package com.garmin.explore.deviceinteraction.pairing

import android.content.Context
import app.devicehost.SetupEnvironment
import app.devicehost.SetupEnvironment.SetupEnvironmentDefaults
import com.garmin.device.pairing.setup.HandshakeOptions

class ExplorePairingDelegate(private val context: Context): SetupEnvironment {
    override var isPairingInProgress = false
    var isConnected = false
    private val defaultAccepted = true
    private val deviceType = "EXPLORE_ANDROID"
    private val secretKeyMode = "NO_SECRET_KEY"

    /**
     * Nothing in this class resets the flag, so it keeps the last value a caller set.
     */
    fun updatePairingInProgress(isInProgress: Boolean) {
        isPairingInProgress = isInProgress
    }

    override val appContext: Context = context

    /**
     * Recomputed by the defaults helper on every read, not stored.
     */
    override val mtuSize: Int
        get() = SetupEnvironmentDefaults.defaultMtuSize(this)

    /**
     * An unknown product number has no name in GarminDeviceType, and reads as an empty name.
     */
    override fun getDeviceTypeName(productNumber: String): String =
        SetupEnvironmentDefaults.resolveDeviceTypeName(this, productNumber).orEmpty()

    override fun getHandshakeOptions(productNumber: String, default: Boolean): HandshakeOptions =
        SetupEnvironmentDefaults.resolveHandshakeOptions(this, productNumber, default)

    /**
     * Always true, because defaultAccepted is a constant.
     */
    override val isPairingSupported: Boolean
        get() = defaultAccepted
}

/*
 * Turns connection-manager callbacks into Android broadcasts. Each handler copies event fields
 * into a fresh Bundle under fixed extra keys and sends it through BroadcastUtil. Connects and
 * failures go out globally, while disconnects go out both locally and globally. A single instance
 * is shared, obtained through create.
 */
package com.garmin.android.deviceinterface.connection

import android.content.Context
import android.os.Bundle
import com.garmin.android.deviceinterface.utils.BroadcastUtil

/**
 * Emits the connection messages from [IConnectionManager] as broadcasts.
 */
internal class LegacyConnectionCallback private constructor(private val context: Context) : ConnectionCallback {

    // region ConnectionCallback implementation

    override fun onDeviceConnected(details: ConnectionEvent) {
        // The profile travels as a Parcelable, and the MAC and unit ID are also copied out as
        // plain extras that can be read without unparceling it.
        val bundle = Bundle()

        bundle.putParcelable("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_PROFILE", details.profile)
        bundle.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.profile.macAddress)
        bundle.putLong("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID", details.profile.unitId)

        BroadcastUtil.broadcastGlobal("com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED", bundle, TAG, context)
    }

    override fun onDeviceConnectingFailure(details: ConnectionFailureEvent) {
        val bundle = Bundle()
        bundle.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.macAddress)
        bundle.putString("com.garmin.android.gdi.EXTRA_FAILURE_CODE", details.failureCode.name)

        // Order decides overlaps: a code matching both checks is sent as a timeout, and any other
        // code falls through to the generic failure action.
        val action = when {
            details.isConnectionTimeout() -> "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_TIMEOUT"
            details.isBadBluetoothError() -> "com.garmin.android.gdi.ACTION_BAD_BLUETOOTH_LE_STATE"
            else -> "com.garmin.android.gdi.ACTION_DEVICE_CONNECTING_FAILURE"
        }

        BroadcastUtil.broadcastGlobal(action, bundle, TAG, context)
    }

    override fun onDeviceDisconnected(details: DisconnectionEvent) {
        val bundle = Bundle()

        bundle.putParcelable("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_PROFILE", details.profile)
        bundle.putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", details.profile.macAddress)
        bundle.putLong("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_UNIT_ID", details.profile.unitId)
        // Unlike the connect broadcast, this one adds the raw GATT status, and the connection
        // duration is not sent.
        bundle.putInt("com.garmin.android.gdi.EXTRA_GATT_STATUS_VALUE", details.gattStatus)

        // Broadcast both locally and globally.
        BroadcastUtil.broadcastBothLocalAndGlobal("com.garmin.android.gdi.ACTION_DEVICE_DISCONNECTED", bundle, TAG, context)
    }

    // endregion

    companion object {
        private const val TAG = "LegacyConnectionCallback"

        @JvmStatic
        fun create(context: Context): LegacyConnectionCallback {
            // Locking on the class keeps concurrent first calls from making two instances; later
            // calls ignore their context argument and return the first one.
            synchronized(LegacyConnectionCallback::class) {
                if (instance == null) {
                    instance = LegacyConnectionCallback(context)
                }
                return instance!!
            }
        }

        /**
         * Holds the shared instance, and with it the Context from the first create call.
         */
        private var instance: LegacyConnectionCallback? = null
    }
}

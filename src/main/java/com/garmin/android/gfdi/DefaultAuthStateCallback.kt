/*
 * Turns AuthRegistry events into global broadcasts so other components can react to pairing: one
 * when a passkey must be entered and one when a device has authenticated. Every broadcast carries
 * the device MAC address as an extra, and the class is open so subclasses can override these
 * reactions.
 */
package com.garmin.android.gfdi

import android.content.Context
import android.os.Bundle
import com.garmin.android.deviceinterface.utils.BroadcastUtil
import com.garmin.android.deviceinterface.utils.Tag

open class DefaultAuthStateCallback(val context: Context) : AuthRegistry.Callback {

    override fun onPasskeyRequired(macAddress: String, passkeyTimeout: Int) {
        val extras = Bundle().apply {
            putInt("com.garmin.android.gdi.EXTRA_PAIRING_PASSKEY_TIMEOUT", passkeyTimeout)
            putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", macAddress)
        }

        BroadcastUtil.broadcastGlobal("com.garmin.android.gdi.ACTION_PAIRING_PASSKEY_REQUIRED", extras,
            Tag.create("GDI#", "DefaultAuthStateCallback", this, macAddress), context)
    }

    override fun onDeviceAuthenticated(macAddress: String, ediv: ByteArray, rand: ByteArray, ltk: ByteArray) {
        val extras = Bundle().apply {
            putString("com.garmin.android.gdi.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", macAddress)
            // Extras are keyed by name, so it does no harm that their order differs from the
            // parameter order ediv, rand, ltk.
            putByteArray("com.garmin.android.gdi.EXTRA_LONG_TERM_KEY", ltk)
            putByteArray("com.garmin.android.gdi.EXTRA_ENCRYPTED_DIVERSIFIER", ediv)
            putByteArray("com.garmin.android.gdi.EXTRA_RANDOM_NUMBER", rand)
        }

        BroadcastUtil.broadcastGlobal("com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED", extras,
            Tag.create("GDI#", "DefaultAuthStateCallback", this, macAddress), context)
    }
}

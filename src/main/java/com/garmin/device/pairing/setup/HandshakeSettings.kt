/*
 * A Parcelable map from an integer permission key to its HandshakeSetting. The parcel holds the
 * entry count, then each key followed by its setting, in the map's iteration order. Reading
 * rebuilds a LinkedHashMap so that order is kept.
 */
package com.garmin.device.pairing.setup

import android.os.Parcel
import android.os.Parcelable

data class HandshakeSettings(
    val settings: MutableMap<Int, HandshakeSetting> = mutableMapOf()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HandshakeSettings> {
        override fun createFromParcel(parcel: Parcel): HandshakeSettings {
            val count = parcel.readInt()
            val permissions: MutableMap<Int, HandshakeSetting> = LinkedHashMap(count)
            for (i in 0 until count) {
                val key = parcel.readInt()
                permissions[key] = HandshakeSetting.CREATOR.createFromParcel(parcel)
            }

            return HandshakeSettings(permissions)
        }

        override fun newArray(size: Int): Array<HandshakeSettings?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Deep copy
     */
    fun copyDeep(): HandshakeSettings {
        // A new map is filled, so the copy shares no map with the original, and each value is
        // copied through HandshakeSetting.deepCopy.
        val hs: MutableMap<Int, HandshakeSetting> = mutableMapOf()

        for (s in this.settings.entries) {
            hs[s.key] = s.value.deepCopy()
        }

        return this.copy(settings = hs)
    }

    fun putSetting(permission: Int, value: HandshakeSetting) {
        // A key that is already present gets its setting replaced.
        settings[permission] = value
    }

    fun getSetting(permission: Int): HandshakeSetting? {
        return settings[permission]
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(settings.size)
        for ((key, value) in settings) {
            out.writeInt(key)
            value.writeToParcel(out, flags)
        }
    }
}

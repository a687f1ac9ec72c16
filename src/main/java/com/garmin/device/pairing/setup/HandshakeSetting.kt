/*
 * A Parcelable pairing of a permission setting with an optional Boolean. The parcel holds the enum
 * name, then 1 or 0 for whether a value is present, then, only if present, 1 for true or 0 for
 * false. createFromParcel reads these in the same order.
 */
package com.garmin.device.pairing.setup

import android.os.Parcel
import android.os.Parcelable

data class HandshakeSetting(
    val setting: HandshakeOptions.PermissionSetting,
    val initializedValue: Boolean?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HandshakeSetting> {
        override fun createFromParcel(parcel: Parcel): HandshakeSetting {
            // The name must match a PermissionSetting constant, or valueOf throws; a null string
            // fails the !! check.
            val setting = HandshakeOptions.PermissionSetting.valueOf(parcel.readString()!!)
            val value = when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            }
            return HandshakeSetting(setting, value)
        }

        override fun newArray(size: Int): Array<HandshakeSetting?> {
            return arrayOfNulls(size)
        }
    }

    fun deepCopy(): HandshakeSetting = copy()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(setting.name)
        val isValue = initializedValue
        when (isValue) {
            null -> {
                out.writeInt(0)
            }
            else -> {
                out.writeInt(1)
                out.writeInt(if (isValue) 1 else 0)
            }
        }
    }
}

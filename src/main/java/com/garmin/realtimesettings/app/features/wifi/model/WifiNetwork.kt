package com.garmin.realtimesettings.app.features.wifi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A class that defines a wifi network that with all possible details
 *
 * @param name                 Network name. (SSID)
 * @param security       Security type.
 * @param password               Optional password.
 * @param passwordIsHex             Password is displayed as HEX.
 */
data class WifiNetwork(
    val name: String,
    val security: WifiSecurityType,
    val password: String?,
    val passwordIsHex: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel: name, security constant name,
     * nullable password, then the hex flag as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
        out.writeString(this.security.name)
        out.writeString(this.password)
        out.writeInt(if (this.passwordIsHex) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<WifiNetwork> {
        /**
         * Name and security are read with !!, so a missing value throws. valueOf throws on an
         * unknown constant name, so renaming a constant breaks reading old parcels.
         */
        override fun createFromParcel(parcel: Parcel): WifiNetwork {
            return WifiNetwork(
                parcel.readString()!!,
                WifiSecurityType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WifiNetwork?> {
            return arrayOfNulls(size)
        }
    }
}

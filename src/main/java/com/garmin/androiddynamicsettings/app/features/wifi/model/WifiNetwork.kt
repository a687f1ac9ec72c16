/*
 * Describes a Wi-Fi network being edited, and lets it travel in Intents and Bundles as a
 * Parcelable. writeToParcel writes the name, the security enum's name, the password and the hex
 * flag as an int. The creator reads them back in exactly that order, so both sides must change
 * together.
 */
package com.garmin.androiddynamicsettings.app.features.wifi.model

import android.os.Parcel
import android.os.Parcelable
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType

data class WifiNetwork(
        val name: String,
        val security: WifiSecurityType,
        val password: String?,
        val passwordIsHex: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(security.name)
        dest.writeString(password)
        dest.writeInt(if (passwordIsHex) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WifiNetwork?> = WifiNetworkCreator()
    }

    class WifiNetworkCreator: Parcelable.Creator<WifiNetwork?> {
        override fun createFromParcel(parcel: Parcel): WifiNetwork {
            return WifiNetwork(
                    parcel.readString()!!,
                    WifiSecurityType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WifiNetwork?> {
            return arrayOfNulls(size)
        }
    }
}

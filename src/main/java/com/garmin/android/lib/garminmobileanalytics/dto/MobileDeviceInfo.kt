/*
 * Describes the phone by a locale code and an upper-cased brand and model, serialized under
 * "LocaleCode" and "Model" for Gson and as a Parcelable. Defaults are read from the default locale
 * and Build each time an object is created without arguments; language "en" with country "gb"
 * gives "en_GB", and brand "abc" with model "x1" gives "ABC X1".
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * DTO defining the mobile device info.
 *
 * @property localeCode Mobile device's locale code
 * @property model Mobile device's model
 */
data class MobileDeviceInfo(
    @SerializedName("LocaleCode")
    var localeCode: String = "${Locale.getDefault().language}_${Locale.getDefault().country.uppercase(Locale.getDefault())}",
    @SerializedName("Model")
    var model: String = "${Build.BRAND.uppercase(Locale.getDefault())} ${Build.MODEL.uppercase(Locale.getDefault())}"
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(localeCode)
        writeString(model)
    }

    class Creator : Parcelable.Creator<MobileDeviceInfo> {
        /**
         * Reads in write order, locale code first; a null string fails the cast with an exception.
         */
        override fun createFromParcel(parcel: Parcel): MobileDeviceInfo =
            MobileDeviceInfo(parcel.readString() as String, parcel.readString() as String)

        override fun newArray(size: Int): Array<MobileDeviceInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileDeviceInfo> = Creator()
    }
}

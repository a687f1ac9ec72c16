/*
 * Carries a web page url, its parameters, the requesting app's name and its arrival time, parceled
 * as url, parameter count, key and value pairs, app name and then date, with the creator reading
 * them back in that same order.
 */
package com.garmin.device.ciq.http.requests.openwebpage

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashMap

data class OpenWebPageRequest(
    var url: String,
    var params: Map<String, String>,
    var appName: String?,
    var dateReceived: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(params.size)
        for (entry in params) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
        parcel.writeString(appName)
        parcel.writeLong(dateReceived)
    }

    class OpenWebPageRequestCreator : Parcelable.Creator<OpenWebPageRequest> {
        override fun createFromParcel(parcel: Parcel): OpenWebPageRequest {
            // The url and parameter strings must be non-null or the read throws, while appName is
            // read without that check because it may be null.
            val url = parcel.readString()!!
            val keySize = parcel.readInt()
            val params: MutableMap<String, String> = LinkedHashMap(keySize)
            repeat(keySize) {
                params[parcel.readString()!!] = parcel.readString()!!
            }
            val appName = parcel.readString()
            val dateReceived = parcel.readLong()

            return OpenWebPageRequest(url, params, appName, dateReceived)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<OpenWebPageRequest>(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenWebPageRequest> = OpenWebPageRequestCreator()
    }
}

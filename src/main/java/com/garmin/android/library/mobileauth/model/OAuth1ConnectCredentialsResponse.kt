/*
 * Carries the result of an OAuth1 credentials request, made up of a success flag, optional data
 * and an optional error, across Android Parcels. The writer and the reader must handle the ints
 * and values in the same order.
 */
package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class OAuth1ConnectCredentialsResponse(
    val success: Boolean,
    val oAuth1ConnectData: OAuth1ConnectData?,
    val error: String?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: the success int, then a presence
     * flag before the data, then a presence flag before the error string.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            if (source.readInt() == 1) source.readParcelable<OAuth1ConnectData>(OAuth1ConnectCredentialsResponse::class.java.classLoader) else null,
            if (source.readInt() == 1) source.readString() else null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (success) 1 else 0))
        if (oAuth1ConnectData != null) {
            writeInt(1)
            writeParcelable(oAuth1ConnectData, 0)
        } else {
            writeInt(0)
        }
        // An empty error string is written as absent, so after a round trip "" comes back as null.
        if (!TextUtils.isEmpty(error)) {
            writeInt(1)
            writeString(error)
        } else {
            writeInt(0)
        }
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OAuth1ConnectCredentialsResponse> = object : Parcelable.Creator<OAuth1ConnectCredentialsResponse> {
            override fun createFromParcel(source: Parcel): OAuth1ConnectCredentialsResponse = OAuth1ConnectCredentialsResponse(source)
            override fun newArray(size: Int): Array<OAuth1ConnectCredentialsResponse?> = arrayOfNulls(size)
        }
    }

}

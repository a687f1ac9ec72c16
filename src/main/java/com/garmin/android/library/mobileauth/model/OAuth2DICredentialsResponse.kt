package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Represents a response object containing OAuth2 user credentials.
 *
 * @property success Indicates if the operation was successful.
 * @property oAuth2DIData User credentials if the operation is successful, otherwise null.
 * @property error Error response if operation failed, otherwise null.
 * @property throwable The throwable that caused the exception, if applicable; not written to a parcel.
 * @constructor Create OAuth2DI credentials response.
 */
data class OAuth2DICredentialsResponse(
    val success: Boolean,
    val oAuth2DIData: OAuth2DIData?,
    val error: String?,
    val throwable: Throwable? = null
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them: the success flag, then a
     * presence flag before each nullable field. throwable is never parceled, so it comes back
     * null.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        if (source.readInt() == 1) source.readParcelable(OAuth2DIData::class.java.classLoader) else null,
        if (source.readInt() == 1) source.readString() else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (success) 1 else 0)
        if (oAuth2DIData != null) {
            dest.writeInt(1)
            dest.writeParcelable(oAuth2DIData, 0)
        } else {
            dest.writeInt(0)
        }

        // An empty error is written as absent, so it reads back as null rather than as an empty
        // string.
        if (!TextUtils.isEmpty(error)) {
            dest.writeInt(1)
            dest.writeString(error)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OAuth2DICredentialsResponse> =
            object : Parcelable.Creator<OAuth2DICredentialsResponse> {
                override fun createFromParcel(source: Parcel): OAuth2DICredentialsResponse {
                    return OAuth2DICredentialsResponse(source)
                }

                override fun newArray(size: Int): Array<OAuth2DICredentialsResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

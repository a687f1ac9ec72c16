package com.garmin.android.library.mobileauth.model

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * Defines the immutable data class representing an OAuth2 IT credentials response.
 *
 * @property success If true, the response succeeded. Otherwise set to false.
 * @property intentToLaunchForResult The [Intent] to be launched for result during the initiation of the OAuth2 IT flow.
 * @property oAuth2ITData The [OAuth2ITData] being returned.
 * @property error The string message to be included in an error response.
 * @property throwable The [Throwable] to be used as a cause for an error response.
 */
data class OAuth2ITCredentialsResponse(
    val success: Boolean,
    val intentToLaunchForResult: Intent?,
    val oAuth2ITData: OAuth2ITData?,
    val error: String?,
    val throwable: Throwable? = null
) : Parcelable {

    /**
     * Restores a response from a [Parcel]; the [throwable] is not parceled.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        if (source.readInt() == 1) source.readParcelable<Intent>(Intent::class.java.classLoader) else null,
        if (source.readInt() == 1) source.readParcelable<OAuth2ITData>(OAuth2ITData::class.java.classLoader) else null,
        if (source.readInt() == 1) source.readString() else null
    )

    override fun describeContents(): Int = 0

    /**
     * The write order must match the Parcel constructor: success, then a presence flag before each
     * of the intent, the data and the error. An empty error string is written as absent, so it
     * reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (success) 1 else 0)
        if (intentToLaunchForResult != null) {
            dest.writeInt(1)
            dest.writeParcelable(intentToLaunchForResult, 0)
        } else {
            dest.writeInt(0)
        }
        if (oAuth2ITData != null) {
            dest.writeInt(1)
            dest.writeParcelable(oAuth2ITData, 0)
        } else {
            dest.writeInt(0)
        }
        if (!TextUtils.isEmpty(error)) {
            dest.writeInt(1)
            dest.writeString(error)
        } else {
            dest.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OAuth2ITCredentialsResponse> =
            object : Parcelable.Creator<OAuth2ITCredentialsResponse> {
                override fun createFromParcel(source: Parcel): OAuth2ITCredentialsResponse =
                    OAuth2ITCredentialsResponse(source)

                override fun newArray(size: Int): Array<OAuth2ITCredentialsResponse?> = arrayOfNulls(size)
            }
    }
}

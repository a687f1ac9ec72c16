/*
 * Carries an MFA failure kind and an optional message across Android parcels. writeToParcel stores
 * the enum name and then the message, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.garmin.android.library.mobileauth.ui.mfa

import android.os.Parcel
import android.os.Parcelable

/**
 * Class for specifying the type of error that occurred
 */
data class MFAError(
    val type: MFAErrorType,
    val message: String? = null,
) : Parcelable {

    /**
     * The read order must match writeToParcel. A null or unknown type name makes this constructor
     * throw instead of returning an error.
     */
    constructor(source: Parcel) : this(
        MFAErrorType.valueOf(source.readString()!!),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MFAError> = object : Parcelable.Creator<MFAError> {
            override fun createFromParcel(source: Parcel): MFAError = MFAError(source)

            override fun newArray(size: Int): Array<MFAError?> = arrayOfNulls(size)
        }
    }
}

package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Error information. */
data class ErrorInfo(
        /**
         * Required. Group name for the error.
         */
        @SerializedName("ErrorTag") var errorGroupName: String,

        /**
         * Required. Error type.
         */
        @SerializedName("Type") var errorType: String,

        /** Required. Exception message when error occurred. */
        @SerializedName("Message") var errorMessage: String,

        /** Required. Stack trace at the time of error.  */
        @SerializedName("StackTrace") var errorStackTrace: String,

        /** A value indicating the priority of the error. */
        @SerializedName("ErrorPriority") var errorPriority: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel. The optional priority goes last and may be null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(errorGroupName)
        out.writeString(errorType)
        out.writeString(errorMessage)
        out.writeString(errorStackTrace)
        out.writeString(errorPriority)
    }

    companion object CREATOR : Parcelable.Creator<ErrorInfo> {
        /**
         * The first four strings are required, so a null in any of them throws. The priority is
         * read without an assertion and may come back null.
         */
        override fun createFromParcel(parcel: Parcel): ErrorInfo {
            return ErrorInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ErrorInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries five nullable strings through a Parcel, so they can travel in an Intent or Bundle. The
 * regular pair and the overflow pair of values each come with a fallback.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.common

import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper class to store view mapping attributes
 */
data class ControlsMenuViewAttribute(
    val watchFace: String?,
    val watchFaceOverflow: String?,
    val watchFaceFallback: String?,
    val watchFaceOverflowFallback: String?,
    val previewType: String?
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ControlsMenuViewAttributeCreator()
    }

    class ControlsMenuViewAttributeCreator : Parcelable.Creator<ControlsMenuViewAttribute> {
        override fun createFromParcel(parcel: Parcel): ControlsMenuViewAttribute {
            // Reads the five strings in exactly the order writeToParcel writes them; reordering
            // either side would swap values. Any of the reads may yield null.
            return ControlsMenuViewAttribute(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ControlsMenuViewAttribute?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(watchFace)
        dest.writeString(watchFaceOverflow)
        dest.writeString(watchFaceFallback)
        dest.writeString(this.watchFaceOverflowFallback)
        dest.writeString(previewType)
    }
}

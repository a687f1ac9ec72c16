/*
 * Models one controls-menu entry and writes it to a Parcel by hand. The nullable index and
 * required fields are each preceded by a presence flag, so null survives the round trip.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

data class ControlsData(
    val id: String,
    var index: Int?,
    val required: Boolean? = false,
    val displayString: String = "",
    val displayDrawable: Drawable? = null
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = ControlsDataCreator()
    }

    class ControlsDataCreator : Parcelable.Creator<ControlsData> {
        override fun createFromParcel(parcel: Parcel): ControlsData {
            // Mirrors the order used by writeToParcel: a presence flag, then the value. Example:
            // index 3 is written as 1,3 and read back as 3, while a null index is written as a
            // single 0 and its second readInt is skipped. The !! reads rely on id and
            // displayString always being written non-null.
            return ControlsData(
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()!!,
                parcel.readValue(Drawable::class.java.classLoader) as Drawable?
            )
        }

        override fun newArray(size: Int): Array<ControlsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (index != null) {
            dest.writeInt(1)
            dest.writeInt(index!!)
        } else {
            dest.writeInt(0)
        }
        if (required != null) {
            dest.writeInt(1)
            // required true is written as 1,1 and false as 1,0, which the reader turns back into
            // true and false.
            dest.writeInt(if (required == true) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(displayString)
        dest.writeValue(displayDrawable)
    }
}

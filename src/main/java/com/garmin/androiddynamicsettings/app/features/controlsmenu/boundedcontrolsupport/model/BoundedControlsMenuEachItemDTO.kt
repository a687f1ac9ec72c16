/*
 * Describes one control menu entry and parcels it field by field, while a companion counter gives
 * increasing rank values to items built through create. CREATOR reads the fields in the same order
 * writeToParcel writes them: id, index, the one or two ints for the required flag, drawable, text,
 * rank.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model

import android.os.Parcel
import android.os.Parcelable

class BoundedControlsMenuEachItemDTO(
    var id: String?,
    var index: Int,
    var isRequired: Boolean?,
    var controlDrawable: Int,
    var controlText: Int,
    var rank: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeInt(index)
            // A nullable Boolean is written as a presence flag followed by its value.
            val requiredValue = isRequired
            if (requiredValue != null) {
                writeInt(1)
                // Example: true writes 1 then 1, false writes 1 then 0, and null writes a single
                // 0.
                writeInt(if (requiredValue) 1 else 0)
            } else {
                writeInt(0)
            }
            writeInt(controlDrawable)
            writeInt(controlText)
            writeInt(rank)
        }
    }

    companion object {

        /**
         * Every create call shares this counter and nothing here resets it, so ranks follow
         * creation order across all items: the first create gets rank 0, the next gets 1.
         */
        var nextIndex: Int = 0

        fun create(
            id: String?,
            index: Int,
            required: Boolean,
            controlDrawable: Int,
            controlText: Int
        ): BoundedControlsMenuEachItemDTO {
            return BoundedControlsMenuEachItemDTO(
                id = id,
                index = index,
                isRequired = required,
                controlDrawable = controlDrawable,
                controlText = controlText,
                rank = nextIndex++

            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BoundedControlsMenuEachItemDTO> =
            object : Parcelable.Creator<BoundedControlsMenuEachItemDTO> {
                override fun createFromParcel(parcel: Parcel): BoundedControlsMenuEachItemDTO =
                    with(parcel) {
                        BoundedControlsMenuEachItemDTO(
                            readString(),
                            readInt(),
                            if (readInt() != 0) readInt() != 0 else null,
                            readInt(),
                            readInt(),
                            readInt(),
                        )
                    }

                override fun newArray(size: Int): Array<BoundedControlsMenuEachItemDTO?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

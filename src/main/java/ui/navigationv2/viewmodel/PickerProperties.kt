/*
 * Makes picker settings Parcelable by writing each enum as its name string and reading the names
 * back in the same order.
 */
package ui.navigationv2.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class PickerProperties(
    val attributeType: AttributeType,
    val pickerGravity: PickerGravity
) : Parcelable {

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // createFromParcel reads attributeType first, so this write order must stay matched with
        // it.
        out.writeString(attributeType.name)
        out.writeString(pickerGravity.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PickerProperties> {
        /**
         * valueOf throws if a stored name matches no enum constant.
         */
        override fun createFromParcel(parcel: Parcel): PickerProperties = PickerProperties(
            attributeType = AttributeType.valueOf(parcel.readString()!!),
            pickerGravity = PickerGravity.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<PickerProperties?> = arrayOfNulls(size)
    }
}

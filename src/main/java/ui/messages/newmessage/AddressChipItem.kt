/*
 * Holds an immutable recipient chip, which pairs an AddressModel with a selected flag. Equality
 * and hashing use both fields, so a change to either one makes the adapter's diff report new
 * contents. diffFlags then tells the adapter which visible parts differ, and copyWith builds
 * changed copies. Parceling writes the model followed by the flag.
 */
package ui.messages.newmessage

import android.os.Parcel
import android.os.Parcelable
import ui.messages.models.AddressModel
import ui.messages.models.displayName

class AddressChipItem(
    val addressModel: AddressModel,
    val isSelected: Boolean = false,
) : ChipItem, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressChipItem> =
            object : Parcelable.Creator<AddressChipItem> {
                // Reads fields in the same order writeToParcel writes them: the model first, then
                // the selection int.
                override fun createFromParcel(source: Parcel) =
                    AddressChipItem(
                        AddressModel.CREATOR.createFromParcel(source),
                        source.readInt() != 0,
                    )

                override fun newArray(size: Int): Array<AddressChipItem?> = arrayOfNulls(size)
            }
    }

    /**
     * For example, the same display name with a different address type and toggled selection gives
     * 0x02 or 0x04 = 6.
     */
    fun diffFlags(other: AddressChipItem): Int {
        var flags = 0
        if (addressModel.displayName() != other.addressModel.displayName()) {
            flags = flags or AddressChipAdapter.ChipDiffCallback.CHANGE_LABEL
        }
        if (addressModel.addressType != other.addressModel.addressType) {
            flags = flags or AddressChipAdapter.ChipDiffCallback.CHANGE_ICON
        }
        if (isSelected != other.isSelected) {
            flags = flags or AddressChipAdapter.ChipDiffCallback.CHANGE_SELECTION
        }

        return flags
    }

    fun copyWith(
        addressModel: AddressModel = this.addressModel,
        isSelected: Boolean = this.isSelected,
    ) = AddressChipItem(addressModel, isSelected)

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressChipItem) return false

        if (addressModel != other.addressModel) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = addressModel.hashCode()
        // Uses the same two fields as equals, so equal items hash alike.
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String {
        return "AddressChipItem(addressModel=$addressModel, isSelected=$isSelected)"
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        addressModel.writeToParcel(dest, flags)
        // The boolean is stored as 1 or 0; the reader treats any nonzero value as selected.
        dest.writeInt(if (isSelected) 1 else 0)
    }
}

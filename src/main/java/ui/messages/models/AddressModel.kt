/*
 * Holds one message recipient: the address text, an optional contact, a numeric address type and
 * two optional ids. It can be written into a Parcel and recreated from one.
 */
package ui.messages.models

import android.os.Parcel
import android.os.Parcelable

data class AddressModel(
    val address: String,
    val contact: ContactItemModel?,
    val addressType: Int,
    val unresolvedAddressId: Int? = null,
    val presetId: Int? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is address, contact, type, unresolved id, preset id. CREATOR reads them back in
     * that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)

        if (contact == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            contact.writeToParcel(out, flags)
        }

        out.writeInt(addressType)

        // An optional Int is written as a 0/1 marker followed by the value, because a bare int
        // cannot carry null. A present id of 0 is written as 1 then 0.
        if (unresolvedAddressId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(unresolvedAddressId)
        }

        if (presetId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(presetId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> =
            object : Parcelable.Creator<AddressModel> {
                override fun createFromParcel(parcel: Parcel): AddressModel {
                    // The !! assumes a non-null string was written. That holds because address is
                    // a non-null String when it is written.
                    return AddressModel(
                            address = parcel.readString()!!,
                            contact = if (parcel.readInt() == 0) {
                                null
                            } else {
                                ContactItemModel.CREATOR.createFromParcel(parcel)
                            },
                            addressType = parcel.readInt(),
                            unresolvedAddressId = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt()
                            },
                            presetId = if (parcel.readInt() == 0) {
                                null
                            } else {
                                parcel.readInt()
                            }
                    )
                }

                override fun newArray(size: Int): Array<AddressModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

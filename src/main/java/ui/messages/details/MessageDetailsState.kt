/*
 * Saves the message-details screen state in a Parcel so it can be restored: addresses, the
 * message, the unit and coordinate settings, the datum and the device name. writeToParcel and
 * StateParcelCreator walk the fields in the same order. Each nullable field except the final name
 * is preceded by a 0 or 1 presence int. Any change on one side must be mirrored on the other.
 */
package ui.messages.details

import android.os.Parcel
import android.os.Parcelable
import geomath.GeoDatum
import ui.messages.models.AddressModel
import ui.messages.models.MessageItemModel
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem

data class MessageDetailsState(
        val addresses: List<AddressModel>?,
        val messageItemModel: MessageItemModel?,
        val distanceSystem: DistanceSystem?,
        val coordinateFormat: CoordinateFormat?,
        val geoDatum: GeoDatum?,
        val deviceFriendlyName: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (addresses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The list is written as its size followed by each address in turn. The reader uses
            // that size to know how many AddressModel entries to read back.
            out.writeInt(addresses.size)
            addresses.forEach { it.writeToParcel(out, flags) }
        }
        if (messageItemModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            messageItemModel.writeToParcel(out, flags)
        }
        if (distanceSystem == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Enums are written as their name strings. On the reading side, enumValueOf throws
            // IllegalArgumentException if a name matches no constant.
            out.writeString(distanceSystem.name)
        }
        if (coordinateFormat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(coordinateFormat.name)
        }
        if (geoDatum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(geoDatum.name)
        }
        // The name needs no presence flag because writeString and readString carry null
        // themselves.
        out.writeString(deviceFriendlyName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDetailsState> = StateParcelCreator()

        private class StateParcelCreator : Parcelable.Creator<MessageDetailsState> {
            override fun createFromParcel(parcel: Parcel): MessageDetailsState {
                val addresses = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // The size written by writeToParcel sets the list capacity up front. An empty
                    // list comes back as a non-null empty list, which is distinct from null.
                    val list = ArrayList<AddressModel>(size)
                    repeat(size) {
                        list.add(AddressModel.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val messageItemModel = if (parcel.readInt() == 0) {
                    null
                } else {
                    MessageItemModel.CREATOR.createFromParcel(parcel)
                }
                val distanceSystem = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The !! holds only because the writer puts a non-null name after every 1
                    // flag. A Parcel that does not match that layout throws here.
                    enumValueOf<DistanceSystem>(parcel.readString()!!)
                }
                val coordinateFormat = if (parcel.readInt() == 0) {
                    null
                } else {
                    enumValueOf<CoordinateFormat>(parcel.readString()!!)
                }
                val geoDatum = if (parcel.readInt() == 0) {
                    null
                } else {
                    enumValueOf<GeoDatum>(parcel.readString()!!)
                }
                val deviceFriendlyName = parcel.readString()
                return MessageDetailsState(
                        addresses,
                        messageItemModel,
                        distanceSystem,
                        coordinateFormat,
                        geoDatum,
                        deviceFriendlyName
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<MessageDetailsState>(size)
        }
    }
}

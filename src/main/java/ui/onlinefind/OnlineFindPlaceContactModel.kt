/*
 * Holds a parcelable label, value and type for one place contact entry, and two entries are equal
 * only when all three fields match. writeToParcel writes label, value and the enum constant's
 * name, in that order. ContactModelCreator reads them back in the same order and restores the type
 * with valueOf.
 */
package ui.onlinefind

import android.os.Parcel
import android.os.Parcelable

class OnlineFindPlaceContactModel(val label: String, val value: String, val type: ContactType) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineFindPlaceContactModel> = ContactModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnlineFindPlaceContactModel) return false

        if (label != other.label) return false
        if (value != other.value) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * The type is left out of the text form, so two entries that differ only by type print the
     * same.
     */
    override fun toString(): String {
        return "$label, $value"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(label)
            writeString(value)
            writeString(type.name)
        }
    }

    class ContactModelCreator : Parcelable.Creator<OnlineFindPlaceContactModel> {

        override fun newArray(size: Int): Array<OnlineFindPlaceContactModel?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): OnlineFindPlaceContactModel {
            return source.run {
                // The reads must follow writeToParcel's order. This throws if a string comes back
                // null or the name matches no ContactType constant.
                OnlineFindPlaceContactModel(readString()!!, readString()!!, ContactType.valueOf(readString()!!))
            }
        }
    }
}

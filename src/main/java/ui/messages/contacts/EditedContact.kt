/*
 * Holds a contact's edited fields as nullable strings, with replaced values kept next to the
 * edited inReach, mobile and email, so the object can travel in a Parcel. writeToParcel and
 * CREATOR.createFromParcel depend on the same field order for their results to match.
 */
package ui.messages.contacts

import android.os.Parcel
import android.os.Parcelable

data class EditedContact(
    val firstName: String? = null,
    val lastName: String? = null,
    val organization: String? = null,
    val inReach: String? = null,
    val replacedInReach: String? = null,
    val mobile: String? = null,
    val replacedMobile: String? = null,
    val email: String? = null,
    val replacedEmail: String? = null
) : Parcelable {
    /**
     * Returns 0 because the contents hold only strings and no special objects such as file
     * descriptors.
     */
    override fun describeContents() = 0
    /**
     * Writes fields in constructor order; since all are strings, reordering here without matching
     * the reads below would silently swap values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(firstName)
            writeString(lastName)
            writeString(organization)
            writeString(inReach)
            writeString(replacedInReach)
            writeString(mobile)
            writeString(replacedMobile)
            writeString(email)
            writeString(replacedEmail)
        }
    }

    companion object CREATOR : Parcelable.Creator<EditedContact> {
        override fun createFromParcel(parcel: Parcel): EditedContact {
            // Reads happen in the order they were written, and each readString fills the next
            // constructor parameter.
            return EditedContact(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EditedContact?> {
            return arrayOfNulls(size)
        }
    }
}

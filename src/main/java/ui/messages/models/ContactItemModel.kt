/*
 * Holds one contact's names and its mobile, inReach and email addresses, and flattens them into an
 * Android Parcel so the contact can be passed between components. The primary constructor fills
 * each available-address list with the single matching address when no list is given. The address
 * constructor builds an editable contact from one typed address. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, with a presence int written before
 * the optional contact id.
 */
package ui.messages.models

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * The list defaults are computed from the single-address parameters, so ContactItemModel("x", 1)
 * sets only inReach and gets availableInreachAddresses = listOf("x") with the other two lists
 * null. An addressType outside 0–2 leaves all three addresses and lists null.
 */
data class ContactItemModel(val uuid: UUID = UUID.randomUUID(),
                            val firstName: String? = null,
                            val lastName: String? = null,
                            val organization: String? = null,
                            val email: String? = null,
                            val mobile: String? = null,
                            val inReach: String? = null,
                            val availableEmailAddresses: List<String>? = if(email != null) listOf(email) else null,
                            val availableMobileNumbers: List<String>? = if(mobile != null) listOf(mobile) else null,
                            val availableInreachAddresses: List<String>? = if(inReach != null) listOf(inReach) else null,
                            val androidContactId: Long? = null,
                            val isEditable: Boolean = false) : Parcelable {
    // addressType: 0 = mobile, 1 = inReach, 2 = email
    constructor(address: String, addressType: Int) : this(
        uuid = UUID.randomUUID(),
        email = if (addressType == 2) address else null,
        mobile = if (addressType == 0) address else null,
        inReach = if (addressType == 1) address else null,
        isEditable = true)

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A list written from null comes
     * back as null from createStringArrayList, and the contact id is read only when the preceding
     * int is nonzero.
     */
    constructor(parcel: Parcel
    ) : this(
        parcel.readSerializable() as UUID,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readInt().run { if (this == 0) null else parcel.readLong() },
        parcel.readInt() != 0
    )

    /**
     * Only mobile and email lists are counted, and a null list counts as empty; for example, one
     * mobile and two emails gives true.
     */
    fun hasMultipleAddresses() = (availableMobileNumbers ?: emptyList()).size > 1 || (availableEmailAddresses ?: emptyList()).size > 1

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(uuid)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(organization)
        out.writeString(email)
        out.writeString(mobile)
        out.writeString(inReach)
        out.writeStringList(availableEmailAddresses)
        out.writeStringList(availableMobileNumbers)
        out.writeStringList(availableInreachAddresses)
        // This 0/1 flag tells the reader whether a long follows; writing the long without it would
        // shift every later read.
        out.writeInt(androidContactId.run { if(this == null) 0 else 1 })
        if(androidContactId != null) { out.writeLong(androidContactId) }
        // Read back as "nonzero means true".
        out.writeInt(if (isEditable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactItemModel> {
            override fun createFromParcel(parcel: Parcel) = ContactItemModel(parcel)

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int) = arrayOfNulls<ContactItemModel>(size)
        }
    }
}

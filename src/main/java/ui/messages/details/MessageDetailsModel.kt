/*
 * Holds one message's position and metadata and moves it between screens through a Parcel or a
 * Bundle. writeToParcel and ParcelCreator must handle the same fields in the same order, with a
 * presence int before each nullable float. fromBundle reads a separate key set, where the
 * timestamp is stored under "date" and -1 marks an absent speed or elevation.
 */
package ui.messages.details

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class MessageDetailsModel(
        val latitude: Double,
        val longitude: Double,
        val elevation: Float?,
        val unitId: Long,
        val timestamp: Long,
        val speed: Float?,
        val content: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        // A 1 followed by the float marks elevation as present, and a lone 0 marks it as null.
        // This tells the reader whether a float follows.
        elevation?.let {
            out.writeInt(1)
            out.writeFloat(it)
        } ?: kotlin.run { out.writeInt(0) }
        out.writeLong(unitId)
        out.writeLong(timestamp)
        speed?.let {
            out.writeInt(1)
            out.writeFloat(it)
        } ?: kotlin.run { out.writeInt(0) }
        out.writeString(content)
    }

    companion object {
        // Parcelable interface
        @JvmField
        val CREATOR: Parcelable.Creator<MessageDetailsModel> = ParcelCreator()

        // Convert from Bundle; -1 marks a missing speed or elevation
        fun fromBundle(bundle: Bundle?): MessageDetailsModel? {
            bundle ?: return null
            // Missing coordinates default to -180.0, and a missing date or unitId defaults to -1,
            // rather than to null.
            val lat = bundle.getDouble("latitude", -180.0)
            val lon = bundle.getDouble("longitude", -180.0)
            val date = bundle.getLong("date", -1)
            // A stored speed of exactly -1 cannot be told apart from a missing key, so it also
            // becomes null.
            val speed = bundle.getFloat("speed", -1f).let { if (it == -1f) null else it }
            val elevation =
                bundle.getFloat("elevation", -1f).let { if (it == -1f) null else it }
            val unitId = bundle.getLong("unitId", -1)
            val content = bundle.getString("content")
            return MessageDetailsModel(lat, lon, elevation, unitId, date, speed, content)
        }

        private class ParcelCreator : Parcelable.Creator<MessageDetailsModel> {
            override fun createFromParcel(parcel: Parcel): MessageDetailsModel {
                val lat = parcel.readDouble()
                val lon = parcel.readDouble()
                val elevation: Float? =
                    if (parcel.readInt() == 0) null else parcel.readFloat()
                val unitId = parcel.readLong()
                val date = parcel.readLong()
                val speed: Float? =
                    if (parcel.readInt() == 0) null else parcel.readFloat()
                val content = parcel.readString()
                return MessageDetailsModel(lat, lon, elevation, unitId, date, speed, content)
            }

            override fun newArray(size: Int) = arrayOfNulls<MessageDetailsModel>(size)
        }
    }
}

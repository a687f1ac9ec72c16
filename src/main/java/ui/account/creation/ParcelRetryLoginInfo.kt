/*
 * Carries a login access token, the time it was recorded, an account type as a plain integer and
 * an account UUID through an Android Parcel. writeToParcel writes the fields in a fixed order and
 * createFromParcel reads them back in exactly that order, so any field added or moved must change
 * in both places. The Date and both UUIDs go through Java serialization, and the one nullable long
 * uses an int presence marker.
 */
package ui.account.creation

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.UUID

data class ParcelRetryLoginInfo(
    val date: Date,
    val accessToken: String,
    val customerId: UUID,
    val expireInSeconds: Long,
    val refreshToken: String?,
    val refreshTokenExpiresIn: Long?,
    val scope: String?,
    val tokenType: String?,
    val exploreAccountTypeInt: Int,
    val accountUuid: UUID,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeString(accessToken)
        out.writeSerializable(customerId)
        out.writeLong(expireInSeconds)
        // Parcel.writeString accepts null, so the nullable refreshToken needs no marker, unlike
        // the nullable long below.
        out.writeString(refreshToken)
        // Presence flag followed by the value for the nullable long
        refreshTokenExpiresIn.let { refresh ->
            if (refresh == null) {
                // Null is stored as a single 0 int; a value such as 3600 is stored as 1 followed
                // by 3600, and the reader checks only for 0.
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeLong(refresh)
            }
        }
        out.writeString(scope)
        out.writeString(tokenType)
        // Written as the raw integer; this class does not check that it maps to a valid account
        // type.
        out.writeInt(exploreAccountTypeInt)
        out.writeSerializable(accountUuid)
    }

    companion object CREATOR : Parcelable.Creator<ParcelRetryLoginInfo> {
        override fun createFromParcel(parcel: Parcel): ParcelRetryLoginInfo {
            // Reads must mirror the write order; a null accessToken fails the !! assertion and a
            // wrong serialized type fails the cast.
            return ParcelRetryLoginInfo(
                date = parcel.readSerializable() as Date,
                accessToken = parcel.readString()!!,
                customerId = parcel.readSerializable() as UUID,
                expireInSeconds = parcel.readLong(),
                refreshToken = parcel.readString(),
                refreshTokenExpiresIn = if (parcel.readInt() == 0) null else parcel.readLong(),
                scope = parcel.readString(),
                tokenType = parcel.readString(),
                exploreAccountTypeInt = parcel.readInt(),
                accountUuid = parcel.readSerializable() as UUID,
            )
        }

        /**
         * Required by the Parcelable.Creator contract for typed array creation.
         */
        override fun newArray(size: Int): Array<ParcelRetryLoginInfo?> {
            return arrayOfNulls(size)
        }
    }
}

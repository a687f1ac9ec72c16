/*
 * Models the account-creation flow's steps and error states as a sealed hierarchy, where each
 * subclass parcels itself by hand and exposes a matching Creator as CREATOR. Steps that carry
 * ParcelRetryLoginInfo implement RetryLoginInfoHolder, so callers can reach that info without
 * checking the subclass. Each writeToParcel writes its fields in the exact order its Creator reads
 * them, and each nullable field is preceded by a 0 or 1 presence flag. These methods write no
 * subclass tag themselves, so the caller must know which CREATOR to read with.
 */
package ui.account.creation

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import ui.account.creation.region.RegionListItemModel

sealed class CreationStep : Parcelable {

    /**
     * Being sealed, this interface can be implemented only within this module and package. It lets
     * code read retryLoginInfo from any step that has it.
     */
    sealed interface RetryLoginInfoHolder {
        val retryLoginInfo: ParcelRetryLoginInfo
    }

    /**
     * A step with no data whose equality is by class, so every Verifying equals every other, and
     * hashCode agrees with that.
     */
    class Verifying : CreationStep() {
        class VerifyingCreator : Parcelable.Creator<Verifying> {
            override fun createFromParcel(source: Parcel): Verifying {
                // Consumes the single marker int that writeToParcel wrote, which keeps the
                // parcel's read position aligned with what was written.
                source.readInt()
                return Verifying()
            }

            override fun newArray(size: Int): Array<Verifying?> = arrayOfNulls(size)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (Verifying::class.java != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int = Verifying::class.java.hashCode()

        // Marker value only; this step carries no data.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        override fun describeContents(): Int = 0
        companion object {
            @JvmField
            val CREATOR = VerifyingCreator()
        }
    }

    /**
     * Follows the same data-free pattern as Verifying, with class-based equality and one marker
     * int in the parcel.
     */
    class UnknownError : CreationStep() {
        class UnknownErrorCreator : Parcelable.Creator<UnknownError> {
            override fun createFromParcel(source: Parcel): UnknownError {
                source.readInt()
                return UnknownError()
            }

            override fun newArray(size: Int): Array<UnknownError?> = arrayOfNulls(size)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (UnknownError::class.java != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int = UnknownError::class.java.hashCode()

        // Marker value only; this step carries no data.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        override fun describeContents(): Int = 0
        companion object {
            @JvmField
            val CREATOR = UnknownErrorCreator()
        }
    }

    /**
     * In the parcel, the retry info comes first, written by its own writeToParcel, followed by the
     * flag as 1 or 0.
     */
    data class VerifyResidence(
        override val retryLoginInfo: ParcelRetryLoginInfo,
        val countryListAvailable: Boolean = false,
    ) : CreationStep(), RetryLoginInfoHolder {
        class VerifyResidenceCreator : Parcelable.Creator<VerifyResidence> {
            override fun createFromParcel(source: Parcel): VerifyResidence {
                // Reads the retry info through ParcelRetryLoginInfo.CREATOR, then the flag, where
                // any nonzero int becomes true.
                return VerifyResidence(ParcelRetryLoginInfo.CREATOR.createFromParcel(source), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<VerifyResidence?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                retryLoginInfo.writeToParcel(dest, flags)
                writeInt(if (countryListAvailable) 1 else 0)
            }
        }
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = VerifyResidenceCreator()
        }
    }

    /**
     * Parcels only its retry info, with no flag or length after it.
     */
    data class AccountMismatchError(override val retryLoginInfo: ParcelRetryLoginInfo) : CreationStep(), RetryLoginInfoHolder {
        class AccountMismatchErrorCreator : Parcelable.Creator<AccountMismatchError> {
            override fun createFromParcel(source: Parcel): AccountMismatchError {
                return AccountMismatchError(ParcelRetryLoginInfo.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<AccountMismatchError?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                retryLoginInfo.writeToParcel(dest, flags)
            }
        }
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = AccountMismatchErrorCreator()
        }
    }

    data class LocationRequiredError(override val retryLoginInfo: ParcelRetryLoginInfo, val regionList: List<RegionListItemModel>?) : CreationStep(),
        RetryLoginInfoHolder {
        class LocationRequiredErrorCreator : Parcelable.Creator<LocationRequiredError> {
            override fun createFromParcel(source: Parcel): LocationRequiredError {
                // Reads the retry info first, matching the order used by writeToParcel below.
                val retryLoginInfo = ParcelRetryLoginInfo.CREATOR.createFromParcel(source)
                val regionListSize: Int
                val regionList: List<RegionListItemModel>?
                if (source.readInt() != 0) {
                    // A nonzero presence flag was just read, so the next int is the element count.
                    regionListSize = source.readInt()
                    regionList = ArrayList(regionListSize)
                    for (i in 0 until regionListSize) {
                        // Each element is decoded with the parcelize creator for
                        // RegionListItemModel, so elements must have been written by that type's
                        // writeToParcel, which is what the loop below does.
                        regionList.add(parcelableCreator<RegionListItemModel>().createFromParcel(source))
                    }
                } else {
                    regionList = null
                }

                return LocationRequiredError(
                    retryLoginInfo = retryLoginInfo,
                    regionList = regionList,
                )
            }

            override fun newArray(size: Int): Array<LocationRequiredError?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                retryLoginInfo.writeToParcel(dest, flags)
                // The layout after the retry info is 0 for a null list, or else 1, then the size,
                // then each element in order. For example, a two-item list writes 1, 2, item0,
                // item1. An empty list writes 1, 0 and reads back as an empty list, not null.
                if (regionList == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeInt(regionList.size)
                    for (i in regionList.indices) {
                        regionList[i].writeToParcel(dest, flags)
                    }
                }
            }
        }
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = LocationRequiredErrorCreator()
        }
    }

    /**
     * socialProfileId is written as a 0 flag when null, or as a 1 flag followed by the long, so
     * null and 0L stay distinct.
     */
    data class NoRegisteredDevicesError(override val retryLoginInfo: ParcelRetryLoginInfo, val socialProfileId: Long? = null) : CreationStep(),
        RetryLoginInfoHolder {
        class NoRegisteredDevicesErrorCreator : Parcelable.Creator<NoRegisteredDevicesError> {
            /**
             * Reads the flag first and reads the long only when the flag is nonzero, so a null id
             * consumes just one int.
             */
            override fun createFromParcel(source: Parcel): NoRegisteredDevicesError {
                return NoRegisteredDevicesError(
                    ParcelRetryLoginInfo.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readLong(),
                )
            }

            override fun newArray(size: Int): Array<NoRegisteredDevicesError?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                retryLoginInfo.writeToParcel(dest, flags)
                if (socialProfileId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(socialProfileId)
                }
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = NoRegisteredDevicesErrorCreator()
        }
    }

    /**
     * Like AccountMismatchError, this step parcels only its retry info, and the subclass itself is
     * what identifies the step.
     */
    data class ChinesePrivacyPolicy(override val retryLoginInfo: ParcelRetryLoginInfo) : CreationStep(), RetryLoginInfoHolder {
        class ChinesePrivacyPolicyCreator : Parcelable.Creator<ChinesePrivacyPolicy> {
            override fun createFromParcel(source: Parcel): ChinesePrivacyPolicy {
                return ChinesePrivacyPolicy(ParcelRetryLoginInfo.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<ChinesePrivacyPolicy?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                retryLoginInfo.writeToParcel(dest, flags)
            }
        }
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = ChinesePrivacyPolicyCreator()
        }
    }
}

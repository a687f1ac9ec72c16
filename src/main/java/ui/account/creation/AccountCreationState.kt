/*
 * Holds the current account-creation step and the user's choices made so far, and carries them
 * across Android parcel boundaries. writeToParcel writes the fields by hand, StateCreator reads
 * them back, and CREATOR exposes it to the framework.
 */
package ui.account.creation

import android.os.Parcel
import android.os.Parcelable
import com.garmin.account.Country

data class AccountCreationState(
    val step: CreationStep,
    val exploreRegionCode: String?,
    val eulaAccepted: Boolean,
    val residence: Country? = null,
    val chinesePrivacyPolicyAccepted: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields go out in a fixed order that createFromParcel must read back exactly, and booleans
     * are written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(step, flags)
            writeString(exploreRegionCode)
            writeInt(if (eulaAccepted) 1 else 0)
            writeParcelable(residence, flags)
            writeInt(if (chinesePrivacyPolicyAccepted) 1 else 0)
        }
    }

    class StateCreator : Parcelable.Creator<AccountCreationState> {

        /**
         * The non-null assertion on step makes reading throw if a null step comes back. Any
         * nonzero int reads back as true.
         */
        override fun createFromParcel(source: Parcel): AccountCreationState {
            return AccountCreationState(
                step = source.readParcelable<CreationStep>(AccountCreationState::class.java.classLoader)!!,
                exploreRegionCode = source.readString(),
                eulaAccepted = source.readInt() != 0,
                residence = source.readParcelable<Country>(AccountCreationState::class.java.classLoader),
                chinesePrivacyPolicyAccepted = source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<AccountCreationState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR = StateCreator()
    }
}

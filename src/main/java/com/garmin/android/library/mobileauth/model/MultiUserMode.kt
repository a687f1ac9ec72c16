package com.garmin.android.library.mobileauth.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Multi-user operation mode.
 *
 * @param env Environment to target.
 * @param flow Multi-user operation flow to initiate.
 * @param createAccountPrefillData The optional pre-filled data for creating an account.
 * @param signInLockToEmailAddress If present, the email address that signing in is locked to.
 */
data class MultiUserMode(
    val env: GarminEnvironment,
    val flow: MultiUserModeFlow,
    val createAccountPrefillData: CreateAccountPrefillData? = null,
    val signInLockToEmailAddress: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums travel by name; valueOf throws if the name matches no constant.
        out.writeString(env.name)
        out.writeString(flow.name)
        // Presence flag precedes the optional prefill data
        if (createAccountPrefillData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            createAccountPrefillData.writeToParcel(out, flags)
        }
        // writeString accepts null and readString returns it, so this field needs no presence
        // flag.
        out.writeString(signInLockToEmailAddress)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<MultiUserMode> {
        override fun createFromParcel(parcel: Parcel): MultiUserMode {
            // Fields are read in the exact order writeToParcel writes them (env, flow, presence
            // flag, prefill data, email), so both methods must change together.
            return MultiUserMode(
                GarminEnvironment.valueOf(parcel.readString()!!),
                MultiUserModeFlow.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<CreateAccountPrefillData>().createFromParcel(parcel)
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MultiUserMode?> {
            return arrayOfNulls(size)
        }
    }
}

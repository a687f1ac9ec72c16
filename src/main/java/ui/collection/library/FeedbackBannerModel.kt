/*
 * Holds one feedback banner state as a library list item and parcels it as the enum constant's
 * name, which CREATOR turns back into the constant.
 */
package ui.collection.library

import android.os.Parcel
import android.os.Parcelable
import ui.feedback.FeedbackManager.FeedbackBannerState

/**
 * FeedbackBannerModel [state] stores the state of a feedback banner in the library list.
 */
data class FeedbackBannerModel(val state: FeedbackBannerState) : LibraryListItemModel(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(state.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedbackBannerModel> {
            override fun createFromParcel(parcel: Parcel): FeedbackBannerModel {
                // valueOf throws IllegalArgumentException for a name that matches no constant, and
                // the !! throws if the string read is null.
                return FeedbackBannerModel(FeedbackBannerState.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<FeedbackBannerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}

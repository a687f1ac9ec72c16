/*
 * Parcelable selection state, null until a row is picked; copyWith replaces only the selection.
 */
package ui.account.creation.region

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegionState(val selection: RegionListItemModel?) : Parcelable {

    fun copyWith(selection: RegionListItemModel?): RegionState {
        return copy(
            selection = selection
        )
    }
}

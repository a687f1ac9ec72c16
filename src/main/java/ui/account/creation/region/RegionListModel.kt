/*
 * The common row type; its name is shown, sorted and grouped.
 */
package ui.account.creation.region

import android.os.Parcelable

interface RegionListModel : Parcelable {
    val name: String
}

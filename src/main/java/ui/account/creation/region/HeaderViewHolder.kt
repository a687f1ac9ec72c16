/*
 * Holds a section header row of the region list and exposes the header layout's text view as the
 * title that gets bound.
 */
package ui.account.creation.region

import android.widget.TextView
import com.garmin.android.apps.explore.databinding.AccountCreationRegionHeaderBinding

class HeaderViewHolder(binding: AccountCreationRegionHeaderBinding) :
    RegionViewHolder(binding.root) {

    private val headerText: TextView = binding.locationListItemDisplayString

    override val titleView: TextView
        get() = headerText
}

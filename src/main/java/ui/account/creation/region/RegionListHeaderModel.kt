/*
 * A section header row whose name is one key character.
 */
package ui.account.creation.region

import kotlinx.parcelize.Parcelize

@Parcelize
data class RegionListHeaderModel(override val name: String) : RegionListModel

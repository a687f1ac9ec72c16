/*
 * A selectable region row; registration sends its code, the list shows its name.
 */
package ui.account.creation.region

import kotlinx.parcelize.Parcelize

@Parcelize
data class RegionListItemModel(val code: String, override val name: String) : RegionListModel

/*
 * Describes the library's display state: the active sort, the items and per-type counts (which
 * stay null until supplied), the tabs, and flags for the navigate and share options.
 */
package ui.compose.saved.library

import ui.compose.util.SortPreference

data class LibraryUiState(
    val selectedSortPreference: SortPreference,
    val libraryItems: List<LibraryItemModel>? = null,
    val numberOfItems: Int? = null,
    val numberOfWaypoints: Int? = null,
    val numberOfLines: Int? = null,
    val tabs: List<TabItem> = emptyList(),
    val shouldShowNavigateOption: Boolean = false,
    val shouldShowShareOption: Boolean = false,
)

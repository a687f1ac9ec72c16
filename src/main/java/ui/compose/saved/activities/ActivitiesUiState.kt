package ui.compose.saved.activities

import ui.compose.util.SortPreference

/**
 * A [ActivitiesUiState] class representing the UI state of the Activities screen which includes the
 * [activities] and the applied [sortOption].
 */
data class ActivitiesUiState(val activities: List<ActivityItemModel>, val sortOption: SortPreference)

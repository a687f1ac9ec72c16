package ui.compose.saved.collections

/**
 * Saves the trimmed search value unless it is blank.
 */
internal suspend fun updateSavedTabSearchValue(
    model: CreateEditCollectionViewModel,
    searchValue: String,
) {
    // Whitespace-only input becomes null after trimming, so nothing is stored.
    searchValue.trim().takeIf { it.isNotBlank() }?.let {
        model.searchSettingsRepository.addNewSavedTabSearchHistoryValue(it)
    }
}

package ui.onlinefind

import search.QueryTextEvent

/**
 * Writes the same term to both histories: map first, then library.
 */
internal suspend inline fun OnlineFindSearchFragment.saveLibrarySearchTerm(searchedTerm: QueryTextEvent) {
    searchSettingsRepository.addNewMapSearchValue(
        searchedTerm.queryText.toString()
    )
    searchSettingsRepository.addNewLibrarySearchValue(
        searchedTerm.queryText.toString()
    )
}

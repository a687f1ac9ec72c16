package ui.onlinefind

import search.QueryTextEvent

/**
 * Same two writes as saveLibrarySearchTerm: map history, then library history.
 */
internal suspend inline fun OnlineFindSearchFragment.saveMapSearchTerm(searchedTerm: QueryTextEvent) {
    searchSettingsRepository.addNewMapSearchValue(
        searchedTerm.queryText.toString()
    )
    searchSettingsRepository.addNewLibrarySearchValue(
        searchedTerm.queryText.toString()
    )
}

package ui.onlinefind

import search.SearchViewQueryTextEvent

/**
 * Same two writes as saveLibrarySearchTerm: map history, then library history.
 */
internal suspend inline fun OnlineFindSearchFragment.saveMapSearchTerm(searchedTerm: SearchViewQueryTextEvent) {
    searchSettingsRepository.addNewMapSearchValue(
        searchedTerm.queryText.toString()
    )
    searchSettingsRepository.addNewLibrarySearchValue(
        searchedTerm.queryText.toString()
    )
}

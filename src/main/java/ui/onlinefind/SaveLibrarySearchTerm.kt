/*
 * Saves the submitted query text to both the map and library search histories, map first.
 */
package ui.onlinefind

import search.SearchViewQueryTextEvent

internal suspend inline fun OnlineFindSearchFragment.saveLibrarySearchTerm(searchedTerm: SearchViewQueryTextEvent) {
    searchSettingsRepository.addNewMapSearchValue(
        searchedTerm.queryText.toString()
    )
    searchSettingsRepository.addNewLibrarySearchValue(
        searchedTerm.queryText.toString()
    )
}

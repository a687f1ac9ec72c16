package ui.onlinefind

import search.SearchViewQueryTextEvent

/**
 * Writes the term to the map history only.
 */
internal suspend inline fun OnlineFindSearchFragment.saveMapSearchTerm(searchedTerm: SearchViewQueryTextEvent) {
    searchSettingsRepository.addNewMapSearchValue(
        searchedTerm.queryText.toString()
    )
}

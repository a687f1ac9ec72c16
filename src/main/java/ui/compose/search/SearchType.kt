package ui.compose.search

/**
 * What the search screen shows (see SearchState.searchType): the initial list, recent searches
 * while the empty field has focus, no results, or the results for the query.
 */
enum class SearchType {
    InitialResults,
    RecentSearch,
    NoResults,
    Results
}

package ui.compose.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Class representing the state of the search screen.
 *
 * @property query TextFieldValue of the search query
 * @property isFocused Boolean of whether the user is interacting with the search UI
 * @property recentSearchItems List of Strings to be shown as recent search items
 * @property noResults Boolean of whether or not to show that there were no results from the search
 * @property shouldShowRecentItems Boolean of whether or not to show recent search items
 */
class SearchState(query: TextFieldValue, isFocused: Boolean, recentSearchItems: List<String>,
                  noResults: Boolean, shouldShowRecentItems: Boolean) {

    private val queryState: MutableState<TextFieldValue> = mutableStateOf(query)
    var query: TextFieldValue
        get() = queryState.value
        set(value) {
            queryState.value = value
        }

    private val isFocusedState: MutableState<Boolean> = mutableStateOf(isFocused)
    var isFocused: Boolean
        get() = isFocusedState.value
        set(value) {
            isFocusedState.value = value
        }

    private val recentSearchItemsState: MutableState<List<String>> = mutableStateOf(recentSearchItems)
    var recentSearchItems: List<String>
        get() = recentSearchItemsState.value
        set(value) {
            recentSearchItemsState.value = value
        }

    private val noResultsState: MutableState<Boolean> = mutableStateOf(noResults)
    var noResults: Boolean
        get() = noResultsState.value
        set(value) {
            noResultsState.value = value
        }

    private val shouldShowRecentItemsState: MutableState<Boolean> = mutableStateOf(shouldShowRecentItems)
    var shouldShowRecentItems: Boolean
        get() = shouldShowRecentItemsState.value
        set(value) {
            shouldShowRecentItemsState.value = value
        }

    /**
     * Order matters. An empty query decides by focus alone, so noResults is read only once text is
     * entered. Example: focused with an empty query gives RecentSearch even if noResults is true.
     * A non-empty query with noResults true but recent items present gives Results.
     */
    val searchType: SearchType
        get() = when {
            !isFocused && query.text.isEmpty() -> SearchType.InitialResults
            isFocused && query.text.isEmpty() -> SearchType.RecentSearch
            noResults && recentSearchItems.isEmpty() -> SearchType.NoResults
            else -> SearchType.Results
        }

    companion object {

        /**
         * Save and restore share positional indices 0 to 4, so reordering one without the other
         * breaks restoring. Only the query string is saved; other TextFieldValue fields such as
         * the selection return to defaults on restore.
         */
        val Saver: Saver<SearchState, Any> = listSaver(
            save = { state: SearchState ->
                listOf(
                    state.query.text,
                    state.isFocused,
                    state.recentSearchItems,
                    state.noResults,
                    state.shouldShowRecentItems,
                )
            },
            restore = { items ->
                val query = TextFieldValue(text = items[0] as String)
                val isFocused = items[1] as Boolean
                val recentSearchItems = items[2] as List<String>
                val noResults = items[3] as Boolean
                val shouldShowRecentItems = items[4] as Boolean
                SearchState(query, isFocused, recentSearchItems, noResults, shouldShowRecentItems)
            },
        )
    }
}

/**
 * Creates a new instance of the search state
 *
 * @param query TextFieldValue of the search query
 * @param isFocused Boolean of whether the user is interacting with the search UI
 * @param recentSearchItems List of Strings to be shown as recent search items
 * @param noResults Boolean of whether or not to show that there were no results from the search
 * @param shouldShowRecentItems Boolean of whether or not to show recent search items
 */
@Composable
fun rememberSearchState(
    query: TextFieldValue = TextFieldValue(),
    isFocused: Boolean = false,
    recentSearchItems: List<String> = emptyList(),
    noResults: Boolean = true,
    shouldShowRecentItems: Boolean = true,
): SearchState {
    // With no inputs the saved value is never invalidated. Init runs only when nothing was
    // restored, and parameters passed on later compositions are not applied.
    return rememberSaveable(
        saver = SearchState.Saver,
        init = { SearchState(query, isFocused, recentSearchItems, noResults, shouldShowRecentItems) },
    )
}

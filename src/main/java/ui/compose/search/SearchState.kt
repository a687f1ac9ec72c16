package ui.compose.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.c2_2
import androidx.compose.runtime.saveable.ListSaverKt
import androidx.compose.runtime.saveable.RememberSaveableKt
import androidx.compose.runtime.saveable.d_2
import androidx.compose.runtime.t0_2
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

    private val queryState: t0_2<TextFieldValue> = c2_2.i(query, null, 2, null)
    var query: TextFieldValue
        get() = queryState.getValue()
        set(value) {
            queryState.setValue(value)
        }

    private val isFocusedState: t0_2<Boolean> = c2_2.i(isFocused, null, 2, null)
    var isFocused: Boolean
        get() = isFocusedState.getValue()
        set(value) {
            isFocusedState.setValue(value)
        }

    private val recentSearchItemsState: t0_2<List<String>> = c2_2.i(recentSearchItems, null, 2, null)
    var recentSearchItems: List<String>
        get() = recentSearchItemsState.getValue()
        set(value) {
            recentSearchItemsState.setValue(value)
        }

    private val noResultsState: t0_2<Boolean> = c2_2.i(noResults, null, 2, null)
    var noResults: Boolean
        get() = noResultsState.getValue()
        set(value) {
            noResultsState.setValue(value)
        }

    private val shouldShowRecentItemsState: t0_2<Boolean> = c2_2.i(shouldShowRecentItems, null, 2, null)
    var shouldShowRecentItems: Boolean
        get() = shouldShowRecentItemsState.getValue()
        set(value) {
            shouldShowRecentItemsState.setValue(value)
        }

    /**
     * Order matters. An empty query decides by focus alone, so noResults is read only once text is
     * entered. Example: focused with an empty query gives RecentSearch even if noResults is true.
     * A non-empty query with noResults true but recent items present gives Results.
     */
    val searchType: SearchType
        get() = when {
            !isFocused && query.h().isEmpty() -> SearchType.InitialResults
            isFocused && query.h().isEmpty() -> SearchType.RecentSearch
            noResults && recentSearchItems.isEmpty() -> SearchType.NoResults
            else -> SearchType.Results
        }

    companion object {

        /**
         * Save and restore share positional indices 0 to 4, so reordering one without the other
         * breaks restoring. Only the query string is saved; other TextFieldValue fields such as
         * the selection return to defaults on restore.
         */
        val Saver: d_2<SearchState, Any> = ListSaverKt.a(
            save = { state: SearchState ->
                listOf(
                    state.query.h(),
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
    return RememberSaveableKt.b(
        inputs = arrayOf<Any>(),
        saver = SearchState.Saver,
        init = { SearchState(query, isFocused, recentSearchItems, noResults, shouldShowRecentItems) },
    )
}

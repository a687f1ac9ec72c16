/*
 * Checks how SearchState derives searchType from focus, query text, recent items and the
 * no-results flag, and that SearchState.Saver restores a saved state. The state helper fixes the
 * fifth constructor argument to true. The last case changes query and noResults on a live state,
 * so searchType follows the current field values rather than those given at construction.
 */
package ui.compose.search

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchStateTest {

    private fun state(query: String, focused: Boolean, recent: List<String>, noResults: Boolean) =
        SearchState(TextFieldValue(query), focused, recent, noResults, true)

    @Test
    fun searchTypeFollowsFocusThenQueryThenResults() {
        assertEquals(SearchType.InitialResults, state("", false, emptyList(), true).searchType)
        assertEquals(SearchType.RecentSearch, state("", true, emptyList(), true).searchType)
        assertEquals(SearchType.NoResults, state("lake", true, emptyList(), true).searchType)
        // With a query and a non-empty recent list, Results is expected even though the noResults
        // argument is true.
        assertEquals(SearchType.Results, state("lake", true, listOf("lake"), true).searchType)

        val typing = state("", true, emptyList(), true)
        typing.query = TextFieldValue("peak")
        typing.noResults = false
        assertEquals(SearchType.Results, typing.searchType)
    }

    @Test
    fun savedStateRestoresQueryAndFlags() {
        // A scope whose canBeSaved accepts every value, so no field is refused during save. save
        // is an extension on SaverScope, which is why it is called inside with.
        val scope = object : SaverScope { override fun canBeSaved(value: Any) = true }
        val saved = with(SearchState.Saver) { scope.save(state("ridge", true, listOf("ridge"), false)) }!!
        val restored = SearchState.Saver.restore(saved)!!
        assertEquals("ridge", restored.query.text)
        assertEquals(true, restored.isFocused)
        assertEquals(listOf("ridge"), restored.recentSearchItems)
        assertEquals(SearchType.Results, restored.searchType)
    }
}

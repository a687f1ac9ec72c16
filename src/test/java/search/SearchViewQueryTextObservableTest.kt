/*
 * Checks that SearchViewQueryTextObservable first emits the query already in the view, then one
 * event per change or submit, and nothing after disposal.
 */
package search

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchViewQueryTextObservableTest {
    @Test
    fun emitsTheCurrentQueryThenChangesAndSubmitsUntilDisposed() {
        // SearchView needs an AppCompat theme, hence the themed context wrapper.
        val searchView = SearchView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat))
        searchView.setQuery("a", false)
        val events = SearchViewQueryTextObservable(searchView).test()

        searchView.setQuery("ab", false)
        // Setting the same text again with submit on adds only a submitted event, not a second
        // change event.
        searchView.setQuery("ab", true)
        events.dispose()
        searchView.setQuery("abc", false)

        assertEquals(
            listOf("a" to false, "ab" to false, "ab" to true),
            events.values().map { it.queryText.toString() to it.isSubmitted }
        )
    }
}

/*
 * Pushes each search query event into a PublishSubject, so only its current subscribers receive
 * it; earlier events are not replayed.
 */
package ui.onlinefind

import io.reactivex.subjects.PublishSubject
import search.SearchViewQueryTextEvent

internal class SearchQueryEmitter(
    private val searchQuerySubject: PublishSubject<SearchViewQueryTextEvent>
) : (SearchViewQueryTextEvent) -> Unit {

    override fun invoke(searchQuery: SearchViewQueryTextEvent) {
        searchQuerySubject.onNext(searchQuery)
    }
}

package ui.onlinefind

import io.reactivex.subjects.PublishSubject
import search.QueryTextEvent

/**
 * PublishSubject keeps no history, so only current subscribers see each query.
 */
internal class SearchQueryEmitter(
    private val searchQuerySubject: PublishSubject<QueryTextEvent>
) : (QueryTextEvent) -> Unit {

    override fun invoke(searchQuery: QueryTextEvent) {
        searchQuerySubject.onNext(searchQuery)
    }
}

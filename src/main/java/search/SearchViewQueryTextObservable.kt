package search

import androidx.appcompat.widget.SearchView
import app.rx.ValueProducer
import disposable.UiDisposable
import emitter.SingleEmitter
import mainthread.checkMainThread

class SearchViewQueryTextObservable(val searchView: SearchView) : ValueProducer<SearchViewQueryTextEvent>() {
    override fun initialEvent() = SearchViewQueryTextEvent(searchView, searchView.query, false)

    override fun subscribeActual(emitter: SingleEmitter<SearchViewQueryTextEvent>) {
        // Registers nothing when not on the main thread.
        if (!emitter.checkMainThread()) return
        QueryTextListener(searchView, emitter).also {
            // The listener is handed to the emitter before it is attached to the view; disposing
            // it later detaches it.
            emitter.onSubscribe(it)
            searchView.setOnQueryTextListener(it)
        }
    }

    class QueryTextListener(val searchView: SearchView, val observer: SingleEmitter<SearchViewQueryTextEvent>) : UiDisposable(), SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String) = when {
            // After disposal, returning false leaves the query to the SearchView's default
            // handling.
            isDisposed -> false
            else -> {
                // Uses the view's current query rather than the callback argument, and marks it
                // submitted.
                observer.emit(SearchViewQueryTextEvent(searchView, searchView.query, true))
                true
            }
        }

        override fun onQueryTextChange(newText: String) = when {
            isDisposed -> false
            else -> {
                observer.emit(SearchViewQueryTextEvent(searchView, newText, false))
                true
            }
        }

        override fun onDispose() {
            searchView.setOnQueryTextListener(null)
        }
    }
}

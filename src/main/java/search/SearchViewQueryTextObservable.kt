/*
 * Turns a SearchView's query-text callbacks into an observable stream of SearchViewQueryTextEvent
 * values. A subscriber first receives the current query as an unsubmitted event, then the listener
 * installed at subscription forwards every change and submission until disposal, which removes the
 * view's listener.
 */
package search

import androidx.appcompat.widget.SearchView
import com.jakewharton.rxbinding3.InitialValueObservable
import com.jakewharton.rxbinding3.internal.checkMainThread
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class SearchViewQueryTextObservable(val searchView: SearchView) : InitialValueObservable<SearchViewQueryTextEvent>() {
    override val initialValue get() = SearchViewQueryTextEvent(searchView, searchView.query, false)

    override fun subscribeListener(emitter: Observer<in SearchViewQueryTextEvent>) {
        // Subscribing off the main thread stops here, so no listener is installed and
        // checkMainThread reports the error to the emitter.
        if (!checkMainThread(emitter)) return
        QueryTextListener(searchView, emitter).also {
            emitter.onSubscribe(it)
            searchView.setOnQueryTextListener(it)
        }
    }

    class QueryTextListener(val searchView: SearchView, val observer: Observer<in SearchViewQueryTextEvent>) : MainThreadDisposable(), SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String) = when {
            isDisposed -> false
            else -> {
                // Submission reports the view's current query instead of the passed string, and
                // returning true marks the submit as handled, while a disposed listener returns
                // false.
                observer.onNext(SearchViewQueryTextEvent(searchView, searchView.query, true))
                true
            }
        }

        override fun onQueryTextChange(newText: String) = when {
            isDisposed -> false
            else -> {
                observer.onNext(SearchViewQueryTextEvent(searchView, newText, false))
                true
            }
        }

        override fun onDispose() {
            searchView.setOnQueryTextListener(null)
        }
    }
}

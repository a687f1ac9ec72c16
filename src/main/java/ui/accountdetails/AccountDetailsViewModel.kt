package ui.accountdetails

import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay2.b_2

import io.reactivex.functions.Consumer

class AccountDetailsViewModel : ViewModel() {

    // Every combined state pushed into this relay is turned into the list items shown by the fragment.
    private val events: b_2<AccountDetailsState> = b_2.create()
    /**
     * Write side of events; the fragment pushes each distinct combined state here.
     */
    val errors: Consumer<AccountDetailsState> = events

    /**
     * Each access builds a new mapped stream, so getItems runs per subscriber.
     */
    val listItemsObservable
        get() = events.map { state -> getItems(state) }
}

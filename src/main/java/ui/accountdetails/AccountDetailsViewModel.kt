package ui.accountdetails

import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.functions.Consumer

class AccountDetailsViewModel : ViewModel() {

    // Every combined state pushed into this relay is turned into the list items shown by the fragment.
    private val events: BehaviorRelay<AccountDetailsState> = BehaviorRelay.create()
    /**
     * Write side of events; the fragment pushes each distinct combined state here.
     */
    val errors: Consumer<AccountDetailsState> = events

    /**
     * Each access builds a new mapped stream, so getItems runs per subscriber.
     */
    val listItemsObservable
        get() = events.map { state -> AccountDetailItemsKt.getItems(state) }
}

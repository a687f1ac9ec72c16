package ui.onlinefind

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import util.SingleUseValue

class OnlineFindViewModel : ViewModel() {
    /**
     * Changed only by publishing SearchResultsOnMap; other states keep the last list.
     */
    var results: List<OnlineFindResultModel> = emptyList()
        private set
    var searchActive = false
    var listVisible = true
    /**
     * The first search typed is reported to analytics once; the search screen clears this then.
     */
    var shouldTrackSearch = true

    private val stateRelay = BehaviorRelay.createDefault<SearchMapState>(SearchMapState.Idle)
    /**
     * The relay starts with a default, so the Idle fallback only satisfies nullability.
     */
    val state: SearchMapState get() = stateRelay.value ?: SearchMapState.Idle
    val stateStream = stateRelay.hide()

    private val _refreshTrigger = MutableLiveData<SingleUseValue<Boolean>>()
    val refreshTrigger: LiveData<SingleUseValue<Boolean>> = _refreshTrigger

    fun requestRefresh() {
        // LiveData.setValue must run on the main thread.
        _refreshTrigger.value = SingleUseValue(true)
    }

    fun reset() {
        stateRelay.accept(SearchMapState.Idle)
    }

    /** The user folded the sheet: search stays active with its list out of sight. */
    fun setCollapsed(collapsed: Boolean) {
        searchActive = collapsed
        listVisible = !collapsed
    }

    /** Drops the place on show: its details give way to the results it was chosen from. */
    fun clearSelection() {
        if (state is SearchMapState.PlaceDetails) {
            publishState(SearchMapState.SearchResultsOnMap(results))
        }
    }

    fun publishState(state: SearchMapState) {
        // Results are stored before emitting, so subscribers reading results see the new list.
        if (state is SearchMapState.SearchResultsOnMap) {
            results = state.results
        }
        stateRelay.accept(state)
    }
}

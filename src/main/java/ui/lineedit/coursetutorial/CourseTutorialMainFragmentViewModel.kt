/*
 * Detects an attempt to swipe past the last tutorial slide and sends a Unit event on eventsFlow.
 * Callers report page changes through setPageIndex and ViewPager2 scroll states through
 * updateCurrentScrollState. The two state flows are combined in viewModelScope, and each change
 * rechecks the latest pair. The shared flow has no replay, so an event emitted while nothing
 * collects is dropped.
 */
package ui.lineedit.coursetutorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CourseTutorialMainFragmentViewModel : ViewModel() {

    /**
     * Keeps only the last two reported scroll states.
     */
    private val scrollState = MutableStateFlow(ScrollStateData())
    private val pageIndex = MutableStateFlow(0)
    val pageIndexFlow = pageIndex.asStateFlow()

    private val _events = MutableSharedFlow<Unit>()
    val eventsFlow = _events.asSharedFlow()

    init {
        // Both sources start with a value, so the combined flow emits at once and again on every
        // change to either one.
        val flow = pageIndex.combine(scrollState) { index, scrollState ->
            index to scrollState
        }
        viewModelScope.launch {
            flow.collect {
                // On the last slide, a drag that settles back to idle means the user tried to swipe past the end
                if (it.first == CourseTutorialSteps.steps.lastIndex) {
                    if (it.second.currentScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                        if (it.second.previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                            _events.emit(Unit)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shifts the current state into previous before storing the new one; reporting DRAGGING then
     * IDLE leaves (DRAGGING, IDLE), which triggers the event on the last page, while DRAGGING,
     * SETTLING, IDLE leaves (SETTLING, IDLE), which does not.
     */
    fun updateCurrentScrollState(state: Int) {
        val newState = scrollState.value.let {
            it.copy(
                previousScrollState = it.currentScrollState,
                currentScrollState = state
            )
        }
        scrollState.update { newState }
    }

    fun setPageIndex(position: Int) {
        pageIndex.update { position }
    }

    /**
     * Both fields stay null until the first state is reported.
     */
    data class ScrollStateData(
        val previousScrollState: Int? = null,
        val currentScrollState: Int? = null
    )

}

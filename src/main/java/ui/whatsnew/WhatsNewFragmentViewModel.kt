/*
 * Holds the What's New screen state: the filtered feature items, the current slide and the
 * furthest slide reached. The state stays null until loadFeatures runs. Until then,
 * getStateLiveData emits nothing and updateSlideIndex has no effect. markSeenUpToCurrent stores
 * every item from the first one up to the furthest slide reached, not only the current slide.
 */
package ui.whatsnew

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import util.SeenNewFeaturesRepository
import util.WhatsNewFeature
import util.updateValue

class WhatsNewFragmentViewModel(
    private val repository: SeenNewFeaturesRepository
) : ViewModel() {

    private val state = MutableStateFlow<WhatsNewFragmentState?>(null)

    fun getFeatureItems(): List<WhatsNewItem> {
        return state.value?.featureItems.orEmpty()
    }

    fun loadFeatures(context: Context, featureItems: List<WhatsNewFeature>) {
        val featureList = WhatsNewFeatureList(context, featureItems)
        // Resets both indices to 0 and keeps only the items that WhatsNewFeatureList filters.
        state.value = WhatsNewFragmentState(
            slideIndex = 0,
            maxSlidedIndex = 0,
            featureItems = featureList.filteredItems
        )
    }

    fun markSeenUpToCurrent() {
        // With maxSlidedIndex 2, the first three items are marked as seen; take caps the count at
        // the list size.
        state.value?.maxSlidedIndex?.let { maxIndex ->
            state.value?.featureItems?.take(maxIndex + 1)?.map { featureItem ->
                repository.markAsSeen(featureItem.feature)
            }
        }
    }

    fun getStateLiveData(): LiveData<WhatsNewFragmentState> {
        return state.filterNotNull().asLiveData()
    }

    fun updateSlideIndex(slideIndex: Int) {
        // The furthest index only grows. For example, moving from slide 3 back to slide 1 leaves
        // maxSlidedIndex at 3.
        state.updateValue { oldValue ->
            oldValue?.copy(
                slideIndex = slideIndex,
                maxSlidedIndex = max(slideIndex, oldValue.maxSlidedIndex)
            )
        }
    }
}

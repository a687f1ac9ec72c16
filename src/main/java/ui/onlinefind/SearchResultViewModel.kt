/*
 * Keeps search results and errors for each tab type in state flows that screens observe. It also
 * keeps the latest autosuggest list and the selected result. Results are set per tab and cleared
 * all at once. restoreState rebuilds them from a Bundle through setResultsOfType, so anything
 * collecting the flows sees the restored lists.
 */
package ui.onlinefind

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmin.explore.deviceinteraction.navigation.putEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import util.SingleUseValue

internal class SearchResultViewModel : ViewModel() {
    /**
     * A tab with no key has no results yet. The flow getter turns that into an empty list, while
     * the plain getter returns null.
     */
    private val _resultsByType = MutableStateFlow<Map<TabType, List<OnlineFindResultModel>>>(emptyMap())
    private val _selectedResult = MutableLiveData<SingleUseValue<OnlineFindResultModel>>()
    val selectedResult: LiveData<SingleUseValue<OnlineFindResultModel>>
        get() = _selectedResult

    private val _errorsByType = MutableStateFlow<Map<TabType, OnlineFindError?>>(emptyMap())

    var autosuggestResults: List<OnlineFindResultModel> = emptyList()

    fun getResultsOfType(tabType: TabType): List<OnlineFindResultModel>? {
        return _resultsByType.value[tabType]
    }

    /**
     * The mapped flow emits on each change of the shared map, even when this tab's entry stays the
     * same.
     */
    fun getErrorOfTypeFlow(tabType: TabType): Flow<OnlineFindError?> {
        return _errorsByType.map { it[tabType] }
    }

    fun getResultOfTypeFlow(tabType: TabType): Flow<List<OnlineFindResultModel>> {
        return _resultsByType.map { it[tabType] ?: emptyList() }
    }

    /**
     * A tab with no saved list keeps its current results. Autosuggest results are always replaced,
     * and become empty if their key is missing.
     */
    fun restoreState(savedInstanceState: Bundle) {
        for (type in TabType.values()) {
            savedInstanceState.getParcelableArrayList<OnlineFindResultModel>(type.bundleKey)?.let {
                setResultsOfType(type, it)
            }
        }
        autosuggestResults = savedInstanceState.getParcelableArrayList<OnlineFindResultModel>("latestAutosuggestResults")?.toList() ?: emptyList()
    }

    fun selectResult(model: OnlineFindResultModel) {
        _selectedResult.value = SingleUseValue(model)
    }

    /**
     * Errors are left as they are; only results are dropped.
     */
    fun clearResults() {
        _resultsByType.value = emptyMap()
    }

    fun setErrorOfType(tabType: TabType, error: OnlineFindError?) {
        _errorsByType.putEntry(tabType, error)
    }

    fun setResultsOfType(tabType: TabType, results: List<OnlineFindResultModel>) {
        _resultsByType.putEntry(tabType, results)
    }
}

package ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.SingleUseValue

internal class SplashScreenActivityViewModel : ViewModel() {
    /**
     * Each result is wrapped in SingleUseValue, so an observer acts on it at most once.
     */
    private val resultLiveData = MutableLiveData<SingleUseValue<EvaluationResult>>()

    val evaluationResult: LiveData<SingleUseValue<EvaluationResult>>
        get() = resultLiveData

    enum class EvaluationResult {
        NAVIGATE_TO_MOBILE_AUTH,
        NAVIGATE_TO_ACCOUNT_VALIDATOR,
        NAVIGATE_TO_MAIN_ACTIVITY,
    }

    /**
     * postValue hands the result to observers on the main thread.
     */
    private suspend fun emitEvaluationResult(value: EvaluationResult) = withContext(Dispatchers.Main) {
        resultLiveData.postValue(SingleUseValue(value))
    }
}

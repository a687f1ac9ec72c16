package selection

import android.os.Bundle

/**
 * A screen that takes the bundle of a selection made on a screen it opened. The activity hands
 * results to [results.ResultListener]s: a selection result is that result.
 */
interface ResultListener : results.ResultListener {
    fun onSelectionResult(result: Bundle)

    override fun onFragmentResult(result: Bundle) = onSelectionResult(result)
}

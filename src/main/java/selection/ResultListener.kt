package selection

import android.os.Bundle

/**
 * A screen that takes the bundle of a selection made on a screen it opened.
 */
interface ResultListener {
    fun onSelectionResult(result: Bundle)
}

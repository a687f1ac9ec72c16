package results

import android.os.Bundle

/**
 * A screen that takes the result bundle handed back by a screen it opened.
 */
interface ResultListener {
    fun onFragmentResult(result: Bundle)
}

package fragmentresult

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import results.ResultListener

/**
 * An activity that hands the result of the screen being left to the screen below it; returns
 * whether the screen was popped.
 */
interface ResultHandler {
    fun sendResult(result: Bundle): Boolean
}

/**
 * The fragments of [fragmentManager] that take a result, in the manager's order.
 */
fun resultListeners(fragmentManager: FragmentManager): List<ResultListener> =
    fragmentManager.fragments.filterIsInstance<ResultListener>()

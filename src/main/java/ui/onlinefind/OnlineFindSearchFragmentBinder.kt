/*
 * Wraps the generated binding's bind call as a function from a View to its binding.
 */
package ui.onlinefind

import android.view.View
import com.garmin.android.apps.explore.databinding.OnlineFindSearchFragmentBinding

internal object OnlineFindSearchFragmentBinder : (View) -> OnlineFindSearchFragmentBinding {

    override fun invoke(p0: View): OnlineFindSearchFragmentBinding {
        return OnlineFindSearchFragmentBinding.bind(p0)
    }
}

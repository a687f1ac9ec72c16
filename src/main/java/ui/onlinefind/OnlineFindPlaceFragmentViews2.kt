/*
 * A function object that wraps an already inflated view in the fragment's generated view binding,
 * so it can be passed wherever a view-to-binding function is expected.
 */
package ui.onlinefind

import android.view.View
import com.garmin.android.apps.explore.databinding.OnlineFindPlaceFragmentBinding

internal object BindOnlineFindPlaceFragment : (View) -> OnlineFindPlaceFragmentBinding {

    override fun invoke(p0: View): OnlineFindPlaceFragmentBinding {
        return OnlineFindPlaceFragmentBinding.bind(p0)
    }
}

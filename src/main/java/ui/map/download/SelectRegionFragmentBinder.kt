/*
 * Turns an already inflated view into its FragmentSelectRegionBinding, as a singleton that any
 * View-to-binding function parameter accepts.
 */
package ui.map.download

import android.view.View
import com.garmin.android.apps.explore.databinding.FragmentSelectRegionBinding

/** The lambda used to initialize viewHolder with. */
internal object SelectRegionFragmentBinder : Function1<View, FragmentSelectRegionBinding> {
    override fun invoke(view: View): FragmentSelectRegionBinding {
        return FragmentSelectRegionBinding.bind(view)
    }
}

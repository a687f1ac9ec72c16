/*
 * Binds an already inflated view to MapFragmentBinding and exposes the binding as a one-argument
 * function.
 */
package ui.map

import android.view.View
import com.garmin.android.apps.explore.databinding.MapFragmentBinding

internal object MapFragmentBinder : Function1<View, MapFragmentBinding> {
    override fun invoke(view: View): MapFragmentBinding {
        return MapFragmentBinding.bind(view)
    }

}

/*
 * Wraps an already inflated root view in its generated view binding; bind throws if a required
 * child view is missing.
 */
package ui.map.mapsettings.maps

import android.view.View
import com.garmin.android.apps.explore.databinding.MapSettingsMapFiltersFragmentBinding

internal object ManageMapsViewBinder : Function1<View, MapSettingsMapFiltersFragmentBinding> {
    override fun invoke(view: View): MapSettingsMapFiltersFragmentBinding {
        return MapSettingsMapFiltersFragmentBinding.bind(view)
    }
}

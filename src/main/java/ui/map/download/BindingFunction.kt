/*
 * Wraps MapDownloadFragmentBinding.bind as a function value, turning an inflated View into its
 * binding.
 */
package ui.map.download

import android.view.View

import com.garmin.android.apps.explore.databinding.MapDownloadFragmentBinding

internal object BindingFunction : (View) -> MapDownloadFragmentBinding {
    override fun invoke(view: View): MapDownloadFragmentBinding {
        return MapDownloadFragmentBinding.bind(view)
    }
}

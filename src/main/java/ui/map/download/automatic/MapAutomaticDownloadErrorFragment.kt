/*
 * Shows a failed-download message containing a file size. The size is read from the fragment
 * arguments and formatted with FileSizes.
 */
package ui.map.download.automatic

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapAutomaticDownloadErrorFragmentBinding
import app.mapdownload.FileSizes
import ui.viewBindingDelegate

class MapAutomaticDownloadErrorFragment :
    BaseFragment(R.layout.map_automatic_download_error_fragment) {

    private val views by viewBindingDelegate(MapAutomaticDownloadErrorFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment requires an arguments bundle and throws without one.
        val arguments = arguments ?: throw IllegalStateException()
        // If KEY_SIZE is absent, getLong yields 0, which is then formatted as the size.
        val size = arguments.getLong(KEY_SIZE)
        views.autoMapDownloadErrorMessage.text = getString(
            R.string.failed_to_download_maps_message,
            FileSizes.formatShortSize(requireContext(), size)
        )
    }

    companion object {
        /**
         * Argument key under which callers store the size as a Long.
         */
        const val KEY_SIZE = "KEY_SIZE"
    }
}

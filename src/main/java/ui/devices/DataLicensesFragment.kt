package ui.devices

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.DataLicensesBinding

/**
 * Displays the data licenses and legal notices.
 *
 * - The toolbar navigation button goes back.
 * - The China NavInfo license is made visible.
 */
class DataLicensesFragment : BaseFragment(R.layout.data_licenses) {

    companion object {}

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The view is already inflated from the layout given to BaseFragment, so it is only bound
        // here.
        val binding = DataLicensesBinding.bind(view)

        // Toolbar back button navigation
        binding.toolbar.setNavigationOnClickListener {
            // The activity is null once the fragment is detached, and then the click does nothing.
            activity?.onBackPressed()
        }

        // Show the China NavInfo license
        binding.chinaNavinfoLicense.visibility = 0 // visible
    }
}

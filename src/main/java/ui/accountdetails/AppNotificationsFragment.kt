/*
 * Hosts the GNCS opt-out settings fragment inside this screen's gncsFragment container and gives
 * it text colours that match the current light or dark theme.
 */
package ui.accountdetails

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AppNotificationsFragmentBinding
import com.garmin.android.gncs.settings.GNCSOptOutSettingsFragment
import ui.createNavigationHelper
import ui.isDarkMode
import ui.viewBindingDelegate

class AppNotificationsFragment : BaseFragment(R.layout.app_notifications_fragment) {

    companion object {
        const val FRAGMENT_TAG = "AppNotificationsTag"
    }

    private val views: AppNotificationsFragmentBinding by viewBindingDelegate { AppNotificationsFragmentBinding.bind(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(views) {
            toolbar.setNavigationOnClickListener {
                this@AppNotificationsFragment.createNavigationHelper().navigateUp()
            }

            val extras = Bundle()
            // Color resource IDs, not resolved colour values, are chosen by dark mode and passed
            // to the child fragment under fixed keys.
            extras.putInt("textColor", if (requireContext().resources.isDarkMode) R.color.text_color_primary_dark else R.color.text_color_primary_light)
            extras.putInt("disabledTextColor", if (requireContext().resources.isDarkMode) R.color.text_color_disabled_dark else R.color.text_color_disabled_light)

            val gncsFragment = GNCSOptOutSettingsFragment.newInstance().also { it.arguments = extras }

            val fm = childFragmentManager
            // The child fragment manager restores the child after recreation, so the tag check
            // prevents adding a second copy; a new instance is still built each time but is
            // committed only when none exists.
            if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
                fm.beginTransaction().replace(R.id.gncsFragment, gncsFragment, FRAGMENT_TAG).commit()
            }
        }
    }
}

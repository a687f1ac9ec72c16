/*
 * Singleton function object that turns an inflated view into its developer settings binding, for
 * use wherever a View-to-binding lambda is expected.
 */
package ui.accountdetails

import android.view.View
import com.garmin.android.apps.explore.databinding.FragmentDeveloperSettingsBinding

object DeveloperSettingsViewBinder : (View) -> FragmentDeveloperSettingsBinding {
    override fun invoke(view: View): FragmentDeveloperSettingsBinding {
        return FragmentDeveloperSettingsBinding.bind(view)
    }
}

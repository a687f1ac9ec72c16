/*
 * Pulls the toolbar, message and list views out of the fragment binding and inflates the toolbar
 * menu once at construction, so callers get the Done and Next menu items directly.
 */
package ui.account

import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentCountrySettingBinding
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Built container view that structures the Country Setting page/fragment.
 */
class CountrySettingViews(binding: FragmentCountrySettingBinding) {

    val toolbarLayout = binding.toolbarLayout
    val toolbar = binding.toolbar
    val message = binding.message
    val recyclerView = binding.recyclerView

    val doneItem: MenuItem
    val nextItem: MenuItem

    init {
        toolbar.inflateMenu(R.menu.country_settings_menu)

        val menu = toolbar.menu
        // findItem returns a platform type, so a missing id fails with a NullPointerException here
        // rather than later.
        doneItem = menu.findItem(R.id.menuItemDone)
        nextItem = menu.findItem(R.id.menuItemNext)
    }
}

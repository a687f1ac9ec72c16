/*
 * Wraps a menu item for a fragment; the three-argument constructor looks up the view in the
 * fragment's activity whose id equals the menu item's id.
 */
package app.selection

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.di2.BaseProviderModule
import app.di.Disposable
import app.dsl.helpers.SettingsLogger

class SyncMenuView2(
    val fragment: Fragment,
    val menuItem: MenuItem
) : Disposable {
    private val log = SettingsLogger("SyncMenuView")

    constructor(
        fragment: Fragment,
        transform: BaseProviderModule,
        menuItem: MenuItem
    ) : this(fragment, menuItem) {
        // Null when the fragment has no activity or no view carries that id.
        anchorView = fragment.activity?.findViewById(menuItem.itemId)
    }

    private var anchorView: View? = null

    override fun onDispose() {

    }
}

package settingsview

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.di.Disposable
import app.di2.SettingsIconMenuItem
import app.dsl.helpers.StringUtil2.StringHelper
import app.selection.SyncMenuView2
import app.settings.viewmodel.SettingsViewModel2
import com.garmin.android.apps.explore.R
import com.garmin.androiddynamicsettings.app.constants.ActionBarSaveType
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.constants.ViewKeys

/**
 * The options menu of a settings screen: the composition's menu items (title, icon by transform
 * type, on the action bar when the item asks for it) and, with search indexes, the search item
 * (id 99, which the menu click handler opens as search). Each item's attributes are kept by its
 * menu id for the click handler; a sync item gets its menu view until the menu is built again or
 * the screen is released.
 */
class SettingsMenuHelper(private val fragment: Fragment) {

    private val menuData = HashMap<Int, Map<*, *>>()
    private val menuViews = ArrayList<Disposable>()
    private var viewModel: SettingsViewModel2? = null

    fun setupMenu(
        context: Context,
        menu: Menu,
        dataModel: SettingsDataModel,
        viewModel: SettingsViewModel2,
        hasControlsMenu: Boolean,
        saveType: ActionBarSaveType
    ) {
        this.viewModel = viewModel
        menuData.clear()
        release()
        val iconMenuItem = SettingsIconMenuItem(context)
        dataModel.menuItems?.forEachIndexed { index, item ->
            val id = (item[ViewKeys.MENU_ID.key] as? Number)?.toInt() ?: index
            menuData[id] = item
            val title = StringHelper.resolveString(context, viewModel.getTitleStringHandle(item))
            menu.add(Menu.NONE, id, index, title).apply {
                @Suppress("UNCHECKED_CAST")
                val icon = iconMenuItem.resolveIcon(viewModel, item as Map<String?, String?>)
                if (icon != 0) setIcon(icon)
                setShowAsAction(
                    if (viewModel.isVisibleOnActionBar(item)) MenuItem.SHOW_AS_ACTION_IF_ROOM
                    else MenuItem.SHOW_AS_ACTION_NEVER
                )
            }
        }
        if (hasControlsMenu) {
            menu.add(Menu.NONE, SEARCH_ID, Menu.NONE, R.string.search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    fun bindMenuItem(menuItem: MenuItem, fragment: Fragment) {
        val item = menuData[menuItem.itemId] ?: return
        if (viewModel?.getTransformType(item) == TransformType.MENU_SYNC.value) {
            menuViews.add(SyncMenuView2(fragment, menuItem))
        }
    }

    fun getMenuData(): Map<Int, Map<*, *>> = menuData

    fun release() {
        menuViews.forEach { it.onDispose() }
        menuViews.clear()
    }

    private companion object {
        const val SEARCH_ID = 99
    }
}

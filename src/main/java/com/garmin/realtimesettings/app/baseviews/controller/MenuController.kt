/*
 * buildMenu rebuilds the menu from scratch and records each shown item's attributes and transform
 * under its id. initializeMenuListener later looks an id up to attach a SyncMenuView to sync
 * items, and disposeMenuViews releases those views. The maps are state shared between these calls,
 * so buildMenu must run before initializeMenuListener for the ids to be found.
 */
package com.garmin.realtimesettings.app.baseviews.controller

import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garmin.realtimesettings.app.baseviews.custom.SyncMenuView
import com.garmin.realtimesettings.app.transforms.menu.MenuDefaultTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuDeviceSyncTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuItemTransform
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * Builds a composition's menu items into the options menu: each item's id is its `menuId`, its
 * transform the host's (by `transform`), else the default one; an item its transform hides is
 * left out. A sync item gets its [SyncMenuView].
 */
class MenuController {
    /** The menu items' attributes by item id, for the click handler. */
    val menuAttributeMapObject = HashMap<Int, Map<String, Any?>>()
    private val transforms = HashMap<Int, MenuItemTransform>()
    private val syncMenuViews = ArrayList<SyncMenuView>()

    fun buildMenu(activity: FragmentActivity, menu: Menu, settingsDataModel: SettingsDataModel, settingsViewModel: SettingsViewModel) {
        // Clearing first means a rebuild leaves no stale items or ids behind; syncMenuViews is not
        // cleared here, so views from an earlier build stay until disposeMenuViews.
        menu.clear()
        menuAttributeMapObject.clear()
        transforms.clear()
        settingsDataModel.menuItems.forEachIndexed { index, menuAttrs ->
            val transform = (menuAttrs[ViewKeys.TRANSFORM.key] as? String)?.let {
                WelnoNixInitializer.appTunnel.getTransforms(activity, it)
            } as? MenuItemTransform ?: MenuDefaultTransform(activity)
            if (!transform.isVisible(menuAttrs)) return@forEachIndexed
            // Two items with the same menuId overwrite each other's map entries, and the later one
            // wins.
            val menuId = Conversions.toInt(menuAttrs[ViewKeys.MENU_ID.key]?.toString())
            // The item's position in the data list becomes its order in the menu, even when hidden
            // items leave gaps.
            val item = menu.add(Menu.NONE, menuId, index, transform.getTitle(settingsViewModel, menuAttrs))
            transform.getMenuDrawable(settingsViewModel, menuAttrs)?.let { item.icon = it }
            item.setShowAsAction(
                if (settingsViewModel.isVisibleOnActionBar(menuAttrs)) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_NEVER
            )
            menuAttributeMapObject[menuId] = menuAttrs
            transforms[menuId] = transform
        }
    }

    fun initializeMenuListener(menuItem: MenuItem, fragment: Fragment) {
        (transforms[menuItem.itemId] as? MenuDeviceSyncTransform)?.let {
            syncMenuViews.add(SyncMenuView(fragment, it, menuItem))
        }
    }

    fun disposeMenuViews() {
        // onDispose runs for each view before the list is emptied, so a second call does nothing.
        syncMenuViews.forEach { it.onDispose() }
        syncMenuViews.clear()
    }
}

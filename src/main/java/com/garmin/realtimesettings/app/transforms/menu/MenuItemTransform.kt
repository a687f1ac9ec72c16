package com.garmin.realtimesettings.app.transforms.menu

import android.content.Context
import android.graphics.drawable.Drawable

import com.garmin.androiddynamicsettings.app.constants.LabelIcons
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.setIconTint
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

import androidx.core.content.res.ResourcesCompat

abstract class MenuItemTransform(context: Context) : Transform(context) {

    /**
     * Returns null when no LabelIcons entry has a matching iconName or the drawable cannot be
     * loaded.
     */
    internal fun getMenuDrawable(settingsViewModel: SettingsViewModel, menuItemAttributeMap: Map<String, Any?>): Drawable? {
        // Get the icon we are supposed to use
        val customViewTypeName = settingsViewModel.getCustomViewType(menuItemAttributeMap) ?: "MENU_DEFAULT_VIEW"
        val labelIcon = LabelIcons.values().find { customViewTypeName == it.iconName }
            ?: return null

        val drawable = ResourcesCompat.getDrawable(context.resources, labelIcon.drawable, null) ?: return null
        // Grab the color to apply but only if it's specified
        // If it's not, just return the original icon
        val color = labelIcon.customIconTint ?: return drawable
        // The tint is applied to the same drawable instance that is returned.
        drawable.setIconTint(context, color.toInt())
        return drawable
    }

    /**
     * Default is visible; subclasses override to hide items based on the attribute map.
     */
    open fun isVisible(menuItemAttributeMap: Map<String, Any?>): Boolean {
        return true
    }
}

/*
 * Looks up the drawable for a settings menu item. It reads the item's transform type from the view
 * model, falling back to TransformType.DEFAULT, and matches it to a LabelIcons entry by icon name.
 */
package app.di2

import android.content.Context
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.constants.LabelIcons
import com.garmin.androiddynamicsettings.app.constants.TransformType

abstract class IconMenuItem
    (
    context: Context,
) : SettingsTransform(context) {

    fun resolveIcon(
        settingsViewModel: SettingsViewModel2,
        menuItemAttributeMap: Map<String?, String?>
    ): Int {

        val transformType: String = settingsViewModel.getTransformType(menuItemAttributeMap) ?: TransformType.DEFAULT.value
        // The first entry whose iconName equals the type wins; if none matches, the method returns
        // 0 instead of a drawable id.
        val labelIcon = LabelIcons.values().firstOrNull { transformType == it.iconName }
        return labelIcon?.drawable ?: 0
    }

}

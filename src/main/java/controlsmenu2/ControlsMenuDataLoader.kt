package controlsmenu2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuEachItem
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData

class ControlsMenuDataLoader(private val context: Context) {

    private val logger = SettingsLogger("ControlsMenuDataLoader")

    /*
     * Converts each control into a map with "id", "required" and "index" keys.
     * The placeholder indexes 9630 and 9631 are written as null.
     */
    fun toMaps(controlsMenu: ArrayList<ControlsData>): ArrayList<Map<String, Any?>>? {
        val controls = ArrayList<Map<String, Any?>>()
        // An empty input yields null rather than an empty list, so callers must handle null
        // separately from "no controls".
        if (controlsMenu.size > 0) {
            for (eachMenuItem in controlsMenu) {
                // LinkedHashMap keeps the keys in insertion order: id, required, index.
                val controlObject: MutableMap<String, Any?> = LinkedHashMap()
                controlObject["id"] = eachMenuItem.id
                if (eachMenuItem.required != null) {
                    controlObject["required"] = eachMenuItem.required
                } else {
                    controlObject["required"] = null
                }
                // 9631 is the index that resolveControls fills in for a missing one, so a null
                // index read in comes back out as null here.
                if (eachMenuItem.index != null && eachMenuItem.index == 9630) {
                    controlObject["index"] = null
                } else if (eachMenuItem.index != null && eachMenuItem.index == 9631) {
                    controlObject["index"] = null
                }else {
                    controlObject["index"] = eachMenuItem.index
                }
                controls.add(controlObject)
            }
            return controls
        }else{
            logger.error("Empty controls object")
            return null
        }
    }

    /*
     * Resolves the display name and icon of each control from its id; unknown ids are skipped
     */
    fun resolveControls(controlsMenuList: ArrayList<ControlsData>): ArrayList<ControlsData> {
        val controlsMenu = ArrayList<ControlsData>()
        for (controlItem in controlsMenuList) {
            val eachControlsMenuData = ControlsMenuEachItem.findById(controlItem.id)
            if (eachControlsMenuData != null) {
                // A missing index becomes 9631 so every resolved control carries one; toMaps turns
                // it back into null.
                val index = controlItem.index ?: 9631
                val id = controlItem.id
                val required = controlItem.required
                val displayName = context.getString(eachControlsMenuData.displayStringResourceId)
                // The icon may be null; the control is still added with it.
                val icon: Drawable? = ContextCompat.getDrawable(context, eachControlsMenuData.drawableResourceId)
                controlsMenu.add(ControlsData(id, index, required, displayName, icon))
            }else{
                logger.error("Did not find control object for "+controlItem.id)
            }
        }
        return controlsMenu
    }

    /**
     * A null list logs and yields an empty result. A missing or non-String id becomes "" and is
     * then resolved like any other id. A non-Boolean "required" becomes null. The index is parsed
     * from its string form, so numbers and numeric strings both reach toIntSafe.
     */
    fun parseResetResponse(list: List<Map<String, Any?>>?): ArrayList<ControlsData> {
        val controls = ArrayList<ControlsData>()
        if (list != null) {
            for (controlsObject in list) {
                val id = controlsObject["id"] as? String ?: ""
                val index = controlsObject["index"]?.let { UnitConversions.toIntSafe(it.toString())}
                val required = controlsObject["required"] as? Boolean
                controls.add(ControlsData(id, index, required))
            }
        }else{
            logger.error("resetToDefaultsAPIResponse: controls reset list empty")
        }

        //Return the filled controls data
        return resolveControls(controls)
    }

    companion object Companion
}

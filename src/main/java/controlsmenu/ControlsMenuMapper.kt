/*
 * Converts controls menu data between DTO form and lists of string-keyed maps. toMapList flattens
 * the watch face controls, followed by the carousel controls, into one list. fromMapList rebuilds
 * item DTOs from such maps, looking up each id in ControlsMenuEachItem for its drawable and
 * display string resources. toMap writes an index of 0xFF as null, and fromMapList reads a missing
 * index back as 0xFF, so the marker survives a round trip.
 */
package controlsmenu

import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuEachItemDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuEachItem

object ControlsMenuMapper {

    private val logger = SettingsLogger("DSL-ControlsMenuDataLoader")

    fun toMapList(boundedControlsMenuDTO: BoundedControlsMenuDTO): ArrayList<Map<String, Any?>>? {
        val controlsMenuMapList = ArrayList<Map<String, Any?>>()
        val watchFaceControlsMapList = boundedControlsMenuDTO.watchFaceControls.map { toMap(it) }
        controlsMenuMapList.addAll(watchFaceControlsMapList)
        val carouselListControls = boundedControlsMenuDTO.carouselListControls.map { toMap(it) }
        controlsMenuMapList.addAll(carouselListControls)
        // Null, not an empty list, signals that neither group had any items.
        if (controlsMenuMapList.isEmpty()) {
            logger.error("Empty controls menu list")
            return null
        }
        return controlsMenuMapList
    }

    fun fromMapList(list: List<Map<String, Any?>>?): BoundedControlsMenuDTO {
        // Maps whose id has no matching menu item are logged and dropped, so the result can be
        // shorter than the input; a null list gives an empty DTO.
        val boundedControlsEachItems = list?.mapNotNull {
            val id = it["id"] as? String ?: ""
            val menuItem = ControlsMenuEachItem.findById(id)
            if (menuItem != null) {
                val index = it["index"]?.let { index -> UnitConversions.toIntSafe(index.toString()) } ?: 0xFF
                // A missing or non-Boolean required value counts as false.
                val required = it["required"] as? Boolean ?: false
                BoundedControlsMenuEachItemDTO.create(
                    id,
                    index,
                    required,
                    menuItem.drawableResourceId,
                    menuItem.displayStringResourceId
                )
            } else {
                logger.error("Did not find control object for $id")
                null
            }
        }
        return BoundedControlsMenuDTO(boundedControlsEachItems ?: emptyList())
    }

    fun toMap(boundedControlsMenuEachItemDTO: BoundedControlsMenuEachItemDTO): HashMap<String, Any?> {
        return hashMapOf(
            "id" to boundedControlsMenuEachItemDTO.id,
            "index" to boundedControlsMenuEachItemDTO.index.takeIf { it != 0xFF },
            "required" to boundedControlsMenuEachItemDTO.isRequired
        )
    }
}

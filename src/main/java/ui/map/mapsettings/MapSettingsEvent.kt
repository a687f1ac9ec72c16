/*
 * Defines the closed set of actions a map settings screen can report. Clicks without parameters
 * are singleton objects, while toggles and item actions are data classes that carry the new
 * Boolean state or the identifier they act on. Because the class is sealed, a `when` over it can
 * cover every case without an else branch, and data-class cases compare by value.
 */
package ui.map.mapsettings

import java.util.UUID
import map.MapType

sealed class MapSettingsEvent {
    object BackClicked : MapSettingsEvent()
    /**
     * The Boolean is the visibility to apply to the collection identified by uuid.
     */
    data class CollectionToggled(
        val uuid: UUID,
        val isVisible: Boolean
    ) : MapSettingsEvent()

    data class CurrentActivityVisibilityToggled(
        val visible: Boolean
    ) : MapSettingsEvent()

    data class DataFieldsVisibilityToggled(
        val visible: Boolean
    ) : MapSettingsEvent()

    data class DeviceLocationToggled(
        val isEnabled: Boolean,
    ) : MapSettingsEvent()

    object DismissClicked : MapSettingsEvent()
    object ApplyClicked : MapSettingsEvent()
    object ResetClicked : MapSettingsEvent()

    data class LineToggled(
        val uuid: UUID,
        val isVisible: Boolean
    ) : MapSettingsEvent()

    object MapItemsClicked : MapSettingsEvent()

    data class MapItemDeleteClicked(val packageId: String) : MapSettingsEvent()

    data class MapLayerClicked(
        val mapType: MapType,
        val value: Boolean
    ) : MapSettingsEvent()

    data class MapTypeGoToMapsClicked(val mapType: MapType, val typeName: String) : MapSettingsEvent()

    object SearchClicked : MapSettingsEvent()
    object SaveClicked : MapSettingsEvent()

    data class MessagesVisibilityToggled(
        val visible: Boolean
    ) : MapSettingsEvent()

    data class ScaleBarVisibilityToggled(
        val visible: Boolean
    ) : MapSettingsEvent()

    /**
     * Covers toggles identified by the adapter model's ToggleType, rather than by a dedicated
     * event case for each.
     */
    data class SettingsValueToggled(
        val toggleType: MapSettingsAdapterItemModel.Toggle.ToggleType,
        val value: Boolean
    ) : MapSettingsEvent()

    object ShareClicked : MapSettingsEvent()

    object HelpClicked : MapSettingsEvent()

    object RefreshClicked : MapSettingsEvent()

    object ExportClicked : MapSettingsEvent()

    data class UnorganizedDataToggled(
        val isVisible: Boolean
    ) : MapSettingsEvent()

    /**
     * One state applies to the view-all control, unlike the per-item uuid toggles above.
     */
    data class ViewAllButtonToggled(val allVisible: Boolean) : MapSettingsEvent()
}

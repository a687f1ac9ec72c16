/*
 * Gathers what the sync settings screen shows for one device, including both its current and its
 * initial collection lists.
 */
package ui.devices

data class SyncSettingsState(
    val device: DeviceListItemModel,
    val primaryCollection: CollectionItemModel?,
    val deviceCollection: List<*>,
    val showSyncWarning: Boolean,
    val currentCollections: List<CollectionItemModel>?,
    val initialCollections: List<CollectionItemModel>?,
    val showCourses: Boolean
)

/*
 * Bundles an optional active collection UUID, collection items and a courses-supported flag.
 */
package ui.devices

import java.util.Optional
import java.util.UUID

data class DeviceCollectionInfo(
    val activeCollection: Optional<UUID>,
    val collectionList: List<CollectionItemModel>,
    val isCoursesSupported: Boolean,
)

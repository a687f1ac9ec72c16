package ui.devices

import java.util.Optional

/**
 * activeCollection is empty when no collection is active, and collectionList may still hold
 * entries.
 */
data class DeviceCollectionInfo(
    val activeCollection: Optional<GarminCollection>,
    val collectionList: List<GarminCollection>,
    val isCoursesSupported: Boolean,
)

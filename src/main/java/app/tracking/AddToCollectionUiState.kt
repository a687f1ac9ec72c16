package app.tracking

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService

/**
 * What a tracked asset's list icon is drawn from: the index of its line colour and its asset type.
 */
data class AddToCollectionUiState(
    val colorIndex: Int,
    val iconType: ExploreLibrarySyncService.AssetType?
)

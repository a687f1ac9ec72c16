/*
 * Gives each AssetState a fixed number from 0 to 5 for EnumNumConverter. The when is exhaustive,
 * so a new AssetState will not compile until it is given a number.
 */
package com.garmin.assettracking.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState

class AssetStateTypeConverter : EnumNumConverter<AssetState>(AssetState.values(), map = {
        assetState -> when(assetState) {
        AssetState.SITTING -> 0
        AssetState.MOVING -> 1
        AssetState.POINTED -> 2
        AssetState.TREED -> 3
        AssetState.BARKING -> 4
        AssetState.UNKNOWN -> 5
    }
})

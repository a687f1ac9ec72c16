/*
 * Maps each tracked-asset state from the sync service one to one onto a dog state symbol,
 * including UNKNOWN.
 */
package com.garmin.mapengine

import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState

/**
 * With no else branch, a new AssetState value stops this from compiling until it gets a symbol.
 */
internal fun AssetState.toDogStateSymbol() = when (this) {
    AssetState.SITTING -> DogStateSymbolWithColor.Symbol.SITTING
    AssetState.MOVING -> DogStateSymbolWithColor.Symbol.MOVING
    AssetState.POINTED -> DogStateSymbolWithColor.Symbol.POINTED
    AssetState.TREED -> DogStateSymbolWithColor.Symbol.TREED
    AssetState.BARKING -> DogStateSymbolWithColor.Symbol.BARKING
    AssetState.UNKNOWN -> DogStateSymbolWithColor.Symbol.UNKNOWN
}

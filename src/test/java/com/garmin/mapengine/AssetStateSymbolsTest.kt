/*
 * Checks that a treed asset state, turned into its dog symbol and paired with a red line colour,
 * names the atlas symbol dog_treed_red.
 */
package com.garmin.mapengine

import com.garmin.explore.assets.DogStateSymbolWithColor
import com.garmin.explore.assets.LineColor
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import org.junit.Assert.assertEquals
import org.junit.Test

class AssetStateSymbolsTest {

    @Test
    fun treedDogOnARedLineGetsTheRedTreedAtlasSymbol() {
        val symbol = DogStateSymbolWithColor(AssetState.TREED.toDogStateSymbol(), LineColor.RED)

        assertEquals("dog_treed_red", symbol.symbolName())
    }
}

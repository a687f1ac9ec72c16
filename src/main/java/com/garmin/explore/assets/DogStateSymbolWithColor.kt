package com.garmin.explore.assets

/**
 * A tracked dog's map symbol: its state drawn in its line's colour. Its name in the map's symbol
 * atlas is the state and the colour in lower case, as the map's own atlas symbols are named.
 */
data class DogStateSymbolWithColor(val symbol: Symbol, val color: LineColor) {

    /** One symbol per asset state the device reports, in the same order. */
    enum class Symbol { SITTING, MOVING, POINTED, TREED, BARKING, UNKNOWN }

    fun symbolName(): String = "dog_${symbol.name.lowercase()}_${color.name.lowercase()}"
}

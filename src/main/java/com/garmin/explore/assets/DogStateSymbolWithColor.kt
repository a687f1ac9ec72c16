package com.garmin.explore.assets

/**
 * A tracked dog's map symbol: its state drawn in its line's colour. Its name in the map's symbol
 * atlas is the state and the colour in lower case, as the map's own atlas symbols are named.
 */
data class DogStateSymbolWithColor(val symbol: Symbol, val color: LineColor) {

    /** One symbol per asset state the device reports, in the same order. */
    enum class Symbol { SITTING, MOVING, POINTED, TREED, BARKING, UNKNOWN }

    fun symbolName(): String = "dog_${symbol.name.lowercase()}_${color.name.lowercase()}"

    /** The atlas name, as line points store it. */
    val rawName: String get() = symbolName()

    companion object {
        /** The symbol of a stored asset state (its index in [Symbol]) in a line's colour; null when either is unknown. */
        fun fromRawValues(dogState: Int, color: LineColor?): DogStateSymbolWithColor? =
            Symbol.entries.getOrNull(dogState)?.let { symbol -> color?.let { DogStateSymbolWithColor(symbol, it) } }

        /** The atlas name of a dog's latest position, whose state the colour alone doesn't tell: UNKNOWN. */
        fun getRawNameForDogState(color: LineColor?): String? = color?.let { DogStateSymbolWithColor(Symbol.UNKNOWN, it).rawName }
    }
}

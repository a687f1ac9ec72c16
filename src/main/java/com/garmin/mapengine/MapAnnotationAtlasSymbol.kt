package com.garmin.mapengine

/**
 * The map's own annotation symbols, by their name in the renderer's symbol atlas (the constant's
 * name in lower case); [symbolId] is the same key.
 */
enum class MapAnnotationAtlasSymbol {
    GENERIC_SELECTED_POINT,
    INREACH_TRACK_POINT,
    LINE_NODE,
    LINE_NODE_START,
    LINE_NODE_END,
    LINE_NODE_SELECTED,
    MAP_PICK_PLACEHOLDER,
    MAP_POSITION_ARROW_3D,
    MAP_POSITION_ARROW_ACTIVE,
    MAP_POSITION_ARROW_DEVICE_ACTIVE,
    MAP_SEARCH_PIN_GENERIC,
    MAP_SEARCH_PIN_SELECTED,
    MESSAGE_RECEIVED_ANNOTATION,
    MESSAGE_SENT_ANNOTATION,
    PROFILE_SELECTED_POINT;

    val symbolName: String get() = name.lowercase()

    val symbolId: String get() = symbolName
}

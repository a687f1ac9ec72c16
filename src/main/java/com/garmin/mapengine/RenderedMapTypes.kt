/*
 * Interprets the map types the engine reports as rendered. mapTypesFromMask decodes a bit mask
 * into a list, and the other functions answer questions about such a list: whether it holds only
 * real map data, which short label to show and whether a vector map is present. allComplete takes
 * a mixed list and looks only at its MapRenderedType entries, so anything else in it is ignored.
 */
package com.garmin.mapengine

/**
 * Returns true if [renderedMapTypes] contains none of NONE, ANY_DATA, NO_DATA, INCOMPLETE,
 * ERROR, BASE_MAP or PARTIAL.
 */
fun isUnrendered(renderedMapTypes: List<MapRenderedType>): Boolean {
    // An empty list returns true. For example, [OSM_MAP] gives true, while [OSM_MAP, PARTIAL]
    // gives false because a single status entry is enough.
    return (
        !renderedMapTypes.contains(MapRenderedType.NONE)
        && !renderedMapTypes.contains(MapRenderedType.ANY_DATA)
        && !renderedMapTypes.contains(MapRenderedType.NO_DATA)
        && !renderedMapTypes.contains(MapRenderedType.ANY_DATA)
        && !renderedMapTypes.contains(MapRenderedType.INCOMPLETE)
        && !renderedMapTypes.contains(MapRenderedType.ERROR)
        && !renderedMapTypes.contains(MapRenderedType.BASE_MAP)
        && !renderedMapTypes.contains(MapRenderedType.PARTIAL)
    )
}

/**
 * Returns a short label for the first matching map type in priority order,
 * or an empty string if none matches.
 */
fun getMapTypeLabel(renderedMapTypes: List<MapRenderedType>): String {
    // The order of the branches decides the label when several types are present: [TOPO_MAP,
    // OSM_MAP] gives OSM, and [HEMA_MAP, NAV_MAP] gives NAV. A list holding only status entries
    // such as BASE_MAP gives the empty string.
    return when {
        renderedMapTypes.contains(MapRenderedType.OSM_MAP) -> "OSM"
        renderedMapTypes.contains(MapRenderedType.DAE_MAP) -> "DAE"
        renderedMapTypes.contains(MapRenderedType.TOPO_MAP) -> "TP"
        renderedMapTypes.contains(MapRenderedType.HERE_MAP) -> "HERE"
        renderedMapTypes.contains(MapRenderedType.NAV_MAP) -> "NAV"
        renderedMapTypes.contains(MapRenderedType.GIHT_MAP) -> "GIHT"
        renderedMapTypes.contains(MapRenderedType.NOAAOS_MAP) -> "NOAAOS"
        renderedMapTypes.contains(MapRenderedType.NOAAG_MAP) -> "NOAAG"
        renderedMapTypes.contains(MapRenderedType.NOAAC_MAP) -> "NOAAC"
        renderedMapTypes.contains(MapRenderedType.NOAAH_MAP) -> "NOAAH"
        renderedMapTypes.contains(MapRenderedType.NOAAHI_MAP) -> "NOAAHI"
        renderedMapTypes.contains(MapRenderedType.NOAAHD_MAP) -> "NOAAHD"
        renderedMapTypes.contains(MapRenderedType.QUAD_MAP) -> "QUAD"
        renderedMapTypes.contains(MapRenderedType.HEMA_MAP) -> "HEMA"
        renderedMapTypes.contains(MapRenderedType.CDOQQ_MAP) -> "CDOQQ"
        else -> ""
    }
}

/**
 * Decodes a rendered-type bit mask into the list of [MapRenderedType]s whose bits are set.
 */
fun mapTypesFromMask(i: Int): List<MapRenderedType> {

    // Each check is independent, so several types can be returned. The result follows this fixed
    // check order, not bit order, and bits that match no listed mask are dropped. For example, a
    // mask holding the bits of TOPO_MAP and NO_DATA yields [NO_DATA, TOPO_MAP], and 0 yields an
    // empty list.
    val list = mutableListOf<MapRenderedType>()

    if ((MapRenderedType.NO_DATA.mask and i) != 0) {
        list.add(MapRenderedType.NO_DATA)
    }
    if ((MapRenderedType.ANY_DATA.mask and i) != 0) {
        list.add(MapRenderedType.ANY_DATA)
    }
    if ((MapRenderedType.INCOMPLETE.mask and i) != 0) {
        list.add(MapRenderedType.INCOMPLETE)
    }
    if ((MapRenderedType.BASE_MAP.mask and i) != 0) {
        list.add(MapRenderedType.BASE_MAP)
    }
    if ((MapRenderedType.OSM_MAP.mask and i) != 0) {
        list.add(MapRenderedType.OSM_MAP)
    }
    if ((MapRenderedType.TOPO_MAP.mask and i) != 0) {
        list.add(MapRenderedType.TOPO_MAP)
    }
    if ((MapRenderedType.DAE_MAP.mask and i) != 0) {
        list.add(MapRenderedType.DAE_MAP)
    }
    if ((MapRenderedType.HERE_MAP.mask and i) != 0) {
        list.add(MapRenderedType.HERE_MAP)
    }
    if ((MapRenderedType.GIHT_MAP.mask and i) != 0) {
        list.add(MapRenderedType.GIHT_MAP)
    }
    if ((MapRenderedType.NAV_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NAV_MAP)
    }
    if ((MapRenderedType.NOAAOS_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAOS_MAP)
    }
    if ((MapRenderedType.NOAAG_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAG_MAP)
    }
    if ((MapRenderedType.NOAAC_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAC_MAP)
    }
    if ((MapRenderedType.NOAAH_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAH_MAP)
    }
    if ((MapRenderedType.NOAAHI_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAHI_MAP)
    }
    if ((MapRenderedType.NOAAHD_MAP.mask and i) != 0) {
        list.add(MapRenderedType.NOAAHD_MAP)
    }
    if ((MapRenderedType.QUAD_MAP.mask and i) != 0) {
        list.add(MapRenderedType.QUAD_MAP)
    }
    if ((MapRenderedType.HEMA_MAP.mask and i) != 0) {
        list.add(MapRenderedType.HEMA_MAP)
    }
    if ((MapRenderedType.CDOQQ_MAP.mask and i) != 0) {
        list.add(MapRenderedType.CDOQQ_MAP)
    }
    if ((MapRenderedType.PARTIAL.mask and i) != 0) {
        list.add(MapRenderedType.PARTIAL)
    }

    return list
}

fun MapRenderedType.isBaseMap() : Boolean {
    return this == MapRenderedType.BASE_MAP
}

/**
 * Only these six types count as vector data. Lists holding just NOAA, QUAD, HEMA or CDOQQ types,
 * or only status entries, return false.
 */
fun hasVectorMap(renderedMapTypes: List<MapRenderedType>): Boolean {
    return renderedMapTypes.contains(MapRenderedType.OSM_MAP) ||
            renderedMapTypes.contains(MapRenderedType.TOPO_MAP) ||
            renderedMapTypes.contains(MapRenderedType.DAE_MAP) ||
            renderedMapTypes.contains(MapRenderedType.HERE_MAP) ||
            renderedMapTypes.contains(MapRenderedType.GIHT_MAP) ||
            renderedMapTypes.contains(MapRenderedType.NAV_MAP)
}

fun MapRenderedType.isOsmOrTopo(): Boolean {
    return this == MapRenderedType.OSM_MAP || this == MapRenderedType.TOPO_MAP
}

/**
 * True when no rendered frame in [renderResults] (a map host's published render results) is still
 * incomplete or partial.
 */
fun allComplete(renderResults: List<Any?>): Boolean =
    renderResults.filterIsInstance<MapRenderedType>().none { it == MapRenderedType.INCOMPLETE || it == MapRenderedType.PARTIAL }

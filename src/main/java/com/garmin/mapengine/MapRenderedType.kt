package com.garmin.mapengine

/**
 * What a rendered map frame holds: its status (no data, incomplete, partial, ...) and the kinds of
 * map it was drawn from. A frame reports them as a bit mask, one bit a type in this order ([NONE]
 * has none); the tree gives no other bit values.
 */
enum class MapRenderedType(val mask: Int) {
    NONE(0),
    NO_DATA(1 shl 0),
    ANY_DATA(1 shl 1),
    INCOMPLETE(1 shl 2),
    BASE_MAP(1 shl 3),
    OSM_MAP(1 shl 4),
    TOPO_MAP(1 shl 5),
    DAE_MAP(1 shl 6),
    HERE_MAP(1 shl 7),
    GIHT_MAP(1 shl 8),
    NAV_MAP(1 shl 9),
    NOAAOS_MAP(1 shl 10),
    NOAAG_MAP(1 shl 11),
    NOAAC_MAP(1 shl 12),
    NOAAH_MAP(1 shl 13),
    NOAAHI_MAP(1 shl 14),
    NOAAHD_MAP(1 shl 15),
    QUAD_MAP(1 shl 16),
    HEMA_MAP(1 shl 17),
    CDOQQ_MAP(1 shl 18),
    PARTIAL(1 shl 19),
    ERROR(1 shl 20)
}

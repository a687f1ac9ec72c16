package map

import android.content.Context

/**
 * The map products that packages are downloaded and rendered as. Constant names are the type
 * names that the download server and the supported-package list use.
 */
enum class MapType(val isSnapEnabled: Boolean = false) {
    BASE15,
    BASE1582,
    BASE1586,
    BASE1591,
    OSM16(isSnapEnabled = true),
    TPFIND(isSnapEnabled = true),
    DAE16,
    CDOQQ,
    HYBRID_CDOQQ,
    QUAD,
    HERE(isSnapEnabled = true),
    GIHT,
    NAV(isSnapEnabled = true),
    HEMA,
    GMU,
    PLSS,
    PRCLS,
    PUB,
    UNKNOWN;

    companion object {
        /** The types that together make HYBRID_CDOQQ: imagery with the OSM16 map over it. */
        val all: Set<MapType> = setOf(OSM16, CDOQQ)

        val baseTypes: Set<MapType> = setOf(BASE15, BASE1582, BASE1586, BASE1591)

        /** Base maps come as one package, not by region. */
        val singlePackageTypes: Set<MapType> = baseTypes

        /** Imagery types, not used below zoom level 10. */
        val detailedMapTypes: Set<MapType> = setOf(CDOQQ, QUAD)

        fun baseMapTypes(): Set<MapType> = baseTypes

        /** Packages of these types are downloaded with any other package. */
        fun requiredTypes(): Set<MapType> = baseTypes

        /** The types whose packages make up [type] on the map. */
        fun relatedTypes(type: MapType): List<MapType> =
            if (type == HYBRID_CDOQQ) listOf(CDOQQ, OSM16) else listOf(type)

        fun compatibleTypes(type: MapType): Set<MapType> = relatedTypes(type).toSet()

        fun fromString(name: String?): MapType? = values().firstOrNull { it.name == name }

        fun fromName(name: String?): MapType = fromString(name) ?: UNKNOWN

        fun fromRawType(rawType: String?): MapType = fromName(rawType)
    }

    fun isBaseMap(): Boolean = this in baseTypes

    /** The type's name as the download server keys its packages. */
    val key: String
        get() = name

    /** Lists of types follow the declaration order. */
    val sortOrder: Int
        get() = ordinal

    /** Base maps lie under every layer and UNKNOWN is no map: neither is a layer to choose. */
    val isHidden: Boolean
        get() = isBaseMap() || this == UNKNOWN

    /** The navigation map (the China maps mode's default type). */
    val isNavType: Boolean
        get() = this == NAV
}

package ui.map.mapsettings.maps

import map.models.DownloadPackage

/**
 * Compares 2 [DownloadPackage]s based on the keys of their map types.
 */
class MapTypeKeyComparator : Comparator<DownloadPackage> {
    /**
     * Nulls are not accepted: `!!` throws NullPointerException if either package is null.
     */
    override fun compare(p1: DownloadPackage?, p2: DownloadPackage?): Int = compareValues(
            p1!!.type.key, p2!!.type.key
    )
}

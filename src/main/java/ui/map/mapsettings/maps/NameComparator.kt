package ui.map.mapsettings.maps

import map.models.DownloadPackage

/**
 * Compares 2 [DownloadPackage]s based on their names.
 */
class NameComparator : Comparator<DownloadPackage> {
    /**
     * Nulls are not accepted: `!!` throws NullPointerException if either package is null.
     */
    override fun compare(p1: DownloadPackage?, p2: DownloadPackage?): Int = compareValues(
            p1!!.name, p2!!.name
    )
}

package ui.map.download

import map.models.DownloadPackage

/**
 * Orders only by the package type's sort order, so packages of the same type compare as equal.
 */
class PackageNameComparator : Comparator<DownloadPackage> {
    override fun compare(o1: DownloadPackage, o2: DownloadPackage): Int {
        return compareValues(o1.type.sortOrder, o2.type.sortOrder)
    }
}

/*
 * Turns each package into an id and version pair, keeping list order and any duplicates.
 */
package map.download

import map.models.DownloadPackage

object InstalledPackageIdVersionPairsMapper {
    fun toPackageIdVersionPairs(installedPackageObjects: List<DownloadPackage>): List<Pair<String, Int>> {
        return installedPackageObjects.map { it.id to it.version }
    }
}

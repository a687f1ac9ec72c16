/*
 * Returns the local packages (first) whose id does not appear among the deleted packages (second),
 * preserving their order.
 */
package map.download

import map.models.DownloadPackage

private object ExcludeDeletedPackagesMapper :
    (Pair<List<DownloadPackage>, List<DownloadPackage>>) -> List<DownloadPackage> {

    override fun invoke(pair: Pair<List<DownloadPackage>, List<DownloadPackage>>) =
        excludeDeletedPackages(pair)

    private fun excludeDeletedPackages(pair: Pair<List<DownloadPackage>, List<DownloadPackage>>): List<DownloadPackage> {
        val localMaps = pair.first
        val deletedMaps = pair.second

        // Matching is by id only, using a set; local A, B, C with deleted B yields A, C.
        val deletedMapIds = deletedMaps.map { it.id }.toSet()

        return localMaps.filterNot { deletedMapIds.contains(it.id) }
    }
}

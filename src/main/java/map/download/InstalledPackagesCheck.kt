/*
 * Returns true when the list holds at least one package.
 */
package map.download

import map.models.DownloadPackage

object InstalledPackagesCheck {
    fun hasAny(installedPackageObjects: List<DownloadPackage>): Boolean {
        return installedPackageObjects.any()
    }
}

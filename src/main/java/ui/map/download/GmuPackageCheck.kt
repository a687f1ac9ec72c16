/*
 * Reports whether any package's type is MapType.GMU, compared by reference; an empty list gives
 * false.
 */
package ui.map.download

import map.MapType
import map.models.DownloadPackage

object GmuPackageCheck : (List<DownloadPackage>) -> Boolean {
    override fun invoke(packages: List<DownloadPackage>): Boolean =
            hasGmuPackage(packages)

    private fun hasGmuPackage(packages: List<DownloadPackage>): Boolean {
        var hasGmu = false
        if (packages.isNotEmpty()) {
            for (downloadPackage in packages) {
                // hasGmu is overwritten on each pass, so the break on the first match keeps it
                // true. For example, [GMU, other] stops at the first element with true.
                hasGmu = downloadPackage.type === MapType.GMU
                if (hasGmu) {
                    break
                }
            }
        }
        return hasGmu
    }
}

/*
 * Extracts the package from an Optional; get() throws NoSuchElementException when it is empty, so
 * only present values can pass through.
 */
package map.download

import map.models.DownloadPackage
import java.util.Optional

private object UnwrapPackageMapper : (Optional<DownloadPackage>) -> DownloadPackage {

    override fun invoke(it: Optional<DownloadPackage>) = unwrapPackage(it)

    private fun unwrapPackage(it: Optional<DownloadPackage>) = it.get()
}

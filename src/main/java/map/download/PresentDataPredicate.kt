/*
 * Tests whether an Optional package holds a value, so empty results can be filtered out.
 */
package map.download

import map.models.DownloadPackage
import java.util.Optional

private object PresentDataPredicate : (Optional<DownloadPackage>) -> Boolean {

    override fun invoke(it: Optional<DownloadPackage>) = isDataPresent(it)

    private fun isDataPresent(it: Optional<DownloadPackage>) = it.isPresent
}

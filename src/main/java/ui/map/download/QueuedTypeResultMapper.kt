/*
 * Unwraps the Optional that downloadMapTypeSuspendable produces back into a nullable id list for
 * QueueDownloadPackagesResult. An empty Optional yields a result holding null, not an empty list.
 */
package ui.map.download

import java.util.Optional
import map.models.DownloadPackage
import ui.map.download.MapDownloadListResult.QueueDownloadPackagesResult

object QueuedTypeResultMapper : (Optional<List<String>>) -> QueueDownloadPackagesResult {
    override fun invoke(queuedPackagesOptional: Optional<List<String>>): QueueDownloadPackagesResult =
            toTypeResult(queuedPackagesOptional)

    private fun toTypeResult(queuedPackagesOptional: Optional<List<String>>): QueueDownloadPackagesResult {
        val queuedPackages: List<String>? = queuedPackagesOptional.orElse(null)
        return QueueDownloadPackagesResult(queuedPackages)
    }
}

package ui.map.download

import java.util.Optional
import map.models.DownloadPackage
import ui.map.download.MapDownloadListResult.QueueDownloadPackagesResult

object QueuedTypeResultMapper : (Optional<List<DownloadPackage>>) -> QueueDownloadPackagesResult {
    override fun invoke(queuedPackagesOptional: Optional<List<DownloadPackage>>): QueueDownloadPackagesResult =
            toTypeResult(queuedPackagesOptional)

    /**
     * An empty Optional gives a result whose package list is null, not an empty list.
     */
    private fun toTypeResult(queuedPackagesOptional: Optional<List<DownloadPackage>>): QueueDownloadPackagesResult {
        val queuedPackages: List<DownloadPackage>? = queuedPackagesOptional.orElse(null)
        return QueueDownloadPackagesResult(queuedPackages)
    }
}

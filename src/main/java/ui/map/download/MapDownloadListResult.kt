/*
 * Closed set of results for the map download list. Because the class is sealed, a when over it
 * must cover every case or use an else.
 */
package ui.map.download

import map.MapType
import map.models.DownloadPackage

sealed class MapDownloadListResult {
    data class LoadResult(val updatePage: Boolean) : MapDownloadListResult()
    data class ToggleListResult(val newState: MapDownloadListState) : MapDownloadListResult()
    data class ToggleProgressLayoutResult(val isExpanded: Boolean) : MapDownloadListResult()
    /**
     * Package names are held as strings and the list is nullable, so consumers must handle both
     * null and empty.
     */
    data class QueueDownloadPackagesResult(val queuedPackages: List<String>?) :
        MapDownloadListResult()

    data class CancelDownloadPackagesResult(val canceledPackages: List<String>?) :
        MapDownloadListResult()

    data class SelectTypeResult(val selectedType: MapType) : MapDownloadListResult()
    data class SelectRegionResult(val needZoom: Boolean) : MapDownloadListResult()
    object ConfirmResult : MapDownloadListResult()
    object CloseResult : MapDownloadListResult()
    object BackPressedResult : MapDownloadListResult()
    object DismissResult : MapDownloadListResult()
    object RefreshResult : MapDownloadListResult()
    /**
     * Both totals are Long, so sums beyond Int range (about 2.1 billion) still fit.
     */
    data class ProgressPackagesResult(
        val items: List<DownloadPackage>,
        val totalCompleted: Long,
        val totalSize: Long,
    ) : MapDownloadListResult()

    data class AvailablePackagesResult(val items: List<DownloadPackage>?) :
        MapDownloadListResult()
}

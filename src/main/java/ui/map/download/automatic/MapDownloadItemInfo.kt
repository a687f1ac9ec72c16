/*
 * One map download row: its id, map type, optional display name, total size with progress so far,
 * and whether downloading has begun.
 */
package ui.map.download.automatic

data class MapDownloadItemInfo(
    val id: String,
    val mapTypeName: String,
    val name: String?,
    val size: Long,
    val progress: Long,
    val isDownloadStarted: Boolean,
) {
    /**
     * Prints every constructor property in declaration order, and a null name appears as "null".
     */
    override fun toString(): String {
        return "MapDownloadItemInfo(" +
                "id=$id, " +
                "mapTypeName=$mapTypeName, " +
                "name=$name, " +
                "size=$size, " +
                "progress=$progress, " +
                "isDownloadStarted=$isDownloadStarted" +
                ")"
    }
}

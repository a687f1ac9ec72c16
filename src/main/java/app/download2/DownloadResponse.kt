/*
 * Describes one downloaded file: its directory, name, size and optional HTTP status.
 */
package app.download2

data class DownloadResponse(
    val fileDir: String,
    val fileName: String,
    val fileSize: Long,
    val httpCode: Int? = null
)

/*
 * Runs a dataset import or export block and returns its result.
 */
package app.library.entity

interface ImportExportRepository {
    suspend fun <T> importDataset(onProgress: suspend () -> T): T

    fun <T> exportDataset(params: () -> T): T
}

/*
 * A WorkManager worker that either copies a user-chosen document tree into the category directory
 * from MapFilesManager, or deletes everything inside that directory. It reports progress through
 * ImportStateHolder statuses and sets a timestamp import id after each completed run.
 * CopyWorkScheduler picks the operation through the WORK_TYPE input and enqueues every request
 * under one unique work name with KEEP. While any such request is still pending or running, a
 * newly enqueued one is dropped. The factory builds each worker from injected providers.
 */
package map.preloadedmaps

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.mapengine.ImportMapStatus
import com.garmin.mapengine.ImportStateHolder
import com.garmin.mapengine.MapFilesManager
import java.io.File
import timber.log.Timber
import app.di3.ChildWorkerFactory
import javax.inject.Provider
import map.ImportMapsNotifier

class ImportMapsWorker private constructor(
    private val context: Context,
    workerParams: WorkerParameters,
    private val infoProvider: ImportStateHolder,
    private val mapFilesManager: MapFilesManager,
    private val notifications: ImportMapsNotifier
) : Worker(context, workerParams) {

    /**
     * Runs on every worker construction, so the channel exists before doWork reports any status.
     */
    init {
        notifications.createImportMapsChannel()
    }

    /**
     * Recurses into subdirectories and creates missing target folders first. A null name makes
     * `!!` throw, and doWork's catch turns that into failure.
     */
    private fun copyDirectory(sourceDir: DocumentFile, destDir: File) {
        if (!destDir.exists()) destDir.mkdirs()

        for (file in sourceDir.listFiles()) {
            val fileName = file.name!!

            if (file.isDirectory)
                copyDirectory(file, File(destDir, fileName))
            else
                copyFile(file, DocumentFile.fromFile(File(destDir, fileName)))
        }
    }

    /**
     * If either stream cannot be opened (null), that file is skipped without error. `use` closes
     * both streams even when copyTo throws.
     */
    private fun copyFile(sourceFile: DocumentFile, destFile: DocumentFile) {
        context.contentResolver.openInputStream(sourceFile.uri)?.use { inputStream ->
            context.contentResolver.openOutputStream(destFile.uri)?.use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

    /**
     * Copies into a subfolder named after the source tree, so a tree named "Maps" lands in
     * targetDir/Maps. It returns without copying if the tree cannot be resolved or has no name.
     */
    private fun copyDocumentTree(sourceUri: Uri, targetDir: File) {
        val sourceDir = DocumentFile.fromTreeUri(context, sourceUri) ?: return
        val outputDir = File(targetDir, sourceDir.name ?: return)
        copyDirectory(sourceDir, outputDir)
    }

    override fun doWork(): Result {
        return try {
            // A missing key gives null, which falls through to the empty branch and reports
            // success. An unknown name makes valueOf throw, which ends in failure.
            val workType = inputData.getString(WORK_TYPE)?.let(ImportMapsWorkType::valueOf)
            when (workType) {
                ImportMapsWorkType.ImportMap -> {
                    val importPathUri = inputData.getString(DIRECTORY)?.let { Uri.parse(it) }
                        ?: return Result.failure()

                    infoProvider.setImportStatus(ImportMapStatus.ImportInProgress)

                    // The finally block sets ImportFinished even when the copy throws or the
                    // category directory is null. The exception still reaches the outer catch.
                    try {
                        val copyFromGdr64Directory = DocumentsContract.buildDocumentUriUsingTree(
                            importPathUri,
                            DocumentsContract.getTreeDocumentId(importPathUri)
                        )

                        val copyToGdrDirectory = mapFilesManager.getCategoryDirectory()
                            ?: return Result.failure()

                        copyDocumentTree(copyFromGdr64Directory, copyToGdrDirectory)
                    } finally {
                        infoProvider.setImportStatus(ImportMapStatus.ImportFinished)
                    }
                    // Reached only after the copy returns normally, so a failed import leaves the
                    // id unchanged.
                    infoProvider.setImportId(System.currentTimeMillis())
                }
                ImportMapsWorkType.DeleteAllImportedMaps -> {
                    // Defaults to true when the request carries no flag.
                    val isNotificationVisible = inputData.getBoolean(IS_NOTIFICATION_VISIBLE, true)
                    val categoryDir = mapFilesManager.getCategoryDirectory()
                        ?: return Result.failure()

                    if (isNotificationVisible) {
                        infoProvider.setImportStatus(ImportMapStatus.DeleteAllInProgress)
                    }
                    // A null listing, such as when the path is not a directory, deletes nothing.
                    // The category directory itself is always kept.
                    categoryDir.listFiles()?.forEach { file ->
                        file.deleteRecursively()
                    }
                    if (isNotificationVisible) {
                        infoProvider.setImportStatus(ImportMapStatus.DeleteAllFinished)
                    }
                    // Set whether or not status notifications were shown.
                    infoProvider.setImportId(System.currentTimeMillis())
                }
                else -> {}
            }
            Result.success()
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            Result.failure()
        }
    }

    /**
     * Each provider is resolved once for every worker created.
     */
    class ImportMapsWorkerFactory(
        private val importMapsInfoProvider: Provider<@JvmSuppressWildcards ImportStateHolder>,
        private val mapFilesManagerProvider: Provider<@JvmSuppressWildcards MapFilesManager>,
        private val importMapsNotificationsProvider: Provider<@JvmSuppressWildcards ImportMapsNotifier>,
    ) : ChildWorkerFactory {
        override fun createWorker(
            context: Context,
            params: WorkerParameters,
        ): ListenableWorker {
            return ImportMapsWorker(
                context,
                params,
                importMapsInfoProvider.get(),
                mapFilesManagerProvider.get(),
                importMapsNotificationsProvider.get()
            )
        }
    }

    /**
     * Both methods share one unique name with KEEP, so a delete-all request made while an import
     * is pending or running is discarded.
     */
    class CopyWorkScheduler(private val workManager: WorkManager) {
        fun enqueueDeleteAll(isNotificationVisible: Boolean = true) {
            workManager
                .beginUniqueWork(
                    COPY_EXTERNAL_DIR_NAME,
                    ExistingWorkPolicy.KEEP,
                    buildDeleteAllRequest(isNotificationVisible)
                )
                .enqueue()
        }

        fun enqueueImport(directory: String) {
            workManager
                .beginUniqueWork(
                    COPY_EXTERNAL_DIR_NAME,
                    ExistingWorkPolicy.KEEP,
                    buildImportRequest(directory)
                )
                .enqueue()
        }

        /**
         * The shared tag lets both kinds of request be looked up together by tag.
         */
        private fun buildImportRequest(directory: String): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<ImportMapsWorker>()
                .addTag(COPY_EXTERNAL_DIR_TAG)
                .setInputData(
                    Data.Builder()
                        .putString(WORK_TYPE, ImportMapsWorkType.ImportMap.name)
                        .putString(DIRECTORY, directory)
                        .build()
                )
                .build()
        }

        private fun buildDeleteAllRequest(isNotificationVisible: Boolean): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<ImportMapsWorker>()
                .addTag(COPY_EXTERNAL_DIR_TAG)
                .setInputData(
                    Data.Builder()
                        .putString(WORK_TYPE, ImportMapsWorkType.DeleteAllImportedMaps.name)
                        .putBoolean(IS_NOTIFICATION_VISIBLE, isNotificationVisible)
                        .build()
                )
                .build()
        }
    }

    /**
     * Input keys shared by the request builders and doWork, plus the unique work name and tag.
     */
    companion object {
        private const val WORK_TYPE = "WORK_TYPE"
        private const val DIRECTORY = "DIRECTORY"
        private const val IS_NOTIFICATION_VISIBLE = "IS_NOTIFICATION_VISIBLE"
        private const val COPY_EXTERNAL_DIR_NAME = "COPY_EXTERNAL_DIR_NAME"
        private const val COPY_EXTERNAL_DIR_TAG = "COPY_EXTERNAL_DIR_TAG"
    }
}

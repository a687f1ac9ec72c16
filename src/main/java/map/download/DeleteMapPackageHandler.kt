/*
 * Deletes the files of the package ids given at construction and reports through the emitter
 * whether all deletions succeeded, or passes any thrown error to onError.
 */
package map.download

import io.reactivex.SingleEmitter
import kotlin.concurrent.write

private class DeleteMapPackageHandler(
    private val emitter: SingleEmitter<Boolean>,
    private val manager: ExploreMapDownloadManager,
    private val packageIds: List<String>,
) : (List<String>) -> Unit {

    override fun invoke(it: List<String>) {
        try {
            val sharedState = manager.mapFilesLock

            val allDeleted = sharedState.lock.write {
                sharedState.lockVersion += 1L

                // all stops at the first failed deletion, leaving later ids untouched; each
                // deleted id goes to packageIdRelay, and an empty id list gives true.
                packageIds
                    .all { id ->
                        manager.deleteDownloadedPackageFiles(id).also {
                            if (it) manager.packageIdRelay.accept(id)
                        }
                    }
            }
            emitter.onSuccess(allDeleted)
        } catch (t: Throwable) {
            emitter.onError(t)
        }
    }
}

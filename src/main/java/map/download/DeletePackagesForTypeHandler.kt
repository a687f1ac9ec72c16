/*
 * Removes downloaded files for each of its package ids under the map-files write lock, then
 * completes the emitter with whether every removal succeeded, or with the thrown error.
 */
package map.download

import io.reactivex.SingleEmitter
import kotlin.concurrent.write

private class DeletePackagesForTypeHandler(
    private val emitter: SingleEmitter<Boolean>,
    private val manager: ExploreMapDownloadManager,
    private val packageIds: List<String>,
) : (List<String>) -> Unit {

    override fun invoke(it: List<String>) {
        try {
            val sharedState = manager.mapFilesLock

            val allDeleted = sharedState.lock.write {
                sharedState.lockVersion += 1L

                // all short-circuits on the first false, so ids after it stay on disk; each
                // removed id is pushed to packageIdRelay, and an empty list gives true.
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

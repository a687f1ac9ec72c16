/*
 * Builds stores that share one LineDataObservables, so anyone listening through getObservables
 * sees changes made by any store from this factory. Each store gets its own LineDataFileStore over
 * the same cache directory. createStore and createExternalStore build the same LineDataStoreImpl,
 * returned under different interfaces.
 */
package librarydata

import com.garmin.explore.library.datastore.LineUpdater

class LineDataStoreFactory(private val platformFileHelper: LibraryEnvironment) {
    /**
     * Created once per factory, so every store it builds publishes into these relays.
     */
    private val lineDataObservables = LineDataObservables()

    fun getObservables(): LibraryStorageProvider {
        return lineDataObservables
    }

    fun createStore(): LineDataStore {
        return createStoreImpl(
            createFileManager(platformFileHelper),
            lineDataObservables
        )
    }

    private fun createStoreImpl(
        lineFileManager: LineDataFileStore,
        lineDataObservables: LineDataObservables
    ): LineDataStoreImpl {
        return LineDataStoreImpl(
            lineFileManager,
            lineDataObservables,
            platformFileHelper
        )
    }

    private fun createFileManager(platformFileHelper: LibraryEnvironment): LineDataFileStore {
        return LineDataFileStore(platformFileHelper)
    }

    fun createExternalStore(): LineUpdater {
        return createStoreImpl(
            createFileManager(platformFileHelper),
            lineDataObservables
        )
    }

}

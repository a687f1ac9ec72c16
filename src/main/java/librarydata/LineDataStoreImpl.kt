/*
 * Connects the file store to the event relays. Each single write or removal first calls the
 * environment's clear() guard, then publishes an event, then touches disk. update and delete fan
 * out one coroutine per UUID on the IO dispatcher and wait for all of them. Reads go straight to
 * the file store with no event. Because the event precedes the disk write, a subscriber reading
 * getLineData as soon as it is notified may still get the old contents.
 */
package librarydata

import com.garmin.explore.library.datastore.LineFileModel
import com.garmin.explore.library.datastore.LineUpdater
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import io.reactivex.Observable

internal class LineDataStoreImpl(
    private val lineFileManager: LineDataFileStore,
    private val lineDataObservables: LineDataObservables,
    private val platformFileHelper: LibraryEnvironment,
    private val lineFileModelAdapter: LineFileModelAdapter = LineFileModelAdapter(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LineDataStore, LibraryStorageProvider, LineUpdater {
    /**
     * Reads the shared relays, so this stream also carries events from other stores built by the
     * same factory.
     */
    override val storage: Observable<LineDataEvent>
        get() = lineDataObservables.storage

    override fun getLineData(uuid: UUID): LibraryLineDataProto.LineData {
        return lineFileManager.getLineData(uuid)
    }

    override suspend fun update(
        uuids: List<UUID>,
        body: (lineFileModel: LineFileModel?, lineUuid: UUID) -> LineFileModel?
    ) {
        // coroutineScope makes one failing async cancel its siblings and rethrow once all have
        // finished.
        coroutineScope {
            uuids.map { uuid ->
                async(ioDispatcher) {

                    // Retrieve current LineData
                    val lineData: LibraryLineDataProto.LineData? = getLineData(uuid).takeIf {
                        // The empty message counts as no data, so body gets null both for a
                        // missing file and for one that failed to parse.
                        it != LineDataUtils.emptyLineData
                    }

                    // Convert this modelData to the LineFileModel
                    val lineFileModel: LineFileModel? = lineData?.let { lineFileModelAdapter.toLineFileModel(lineData) }

                    // Apply Updates
                    val updatedLineFileModel = body(lineFileModel, uuid)

                    // Save if it was changed
                    if (lineFileModel != updatedLineFileModel) {
                        putLineData(uuid, lineFileModelAdapter.toLineData(updatedLineFileModel))
                    }
                }
            }.awaitAll()
        }
    }

    override suspend fun delete(uuids: List<UUID>) {
        coroutineScope {
            uuids.map { uuid ->
                async(ioDispatcher) {
                    removeLineData(uuid)
                }
            }.awaitAll()
        }
    }

    override fun clearAll() {
        // Clearing files emits no Removed events, so subscribers are not told about the cleared
        // entries.
        platformFileHelper.clear()
        lineFileManager.clearAll()
    }

    override fun putLineData(uuid: UUID, lineData: LibraryLineDataProto.LineData) {
        platformFileHelper.clear()
        // Subscribers are notified on the calling thread before the file is written.
        lineDataObservables.updates.accept(LineDataEvent.Updated(uuid, lineData))
        lineFileManager.putLineData(uuid, lineData)
    }

    override fun removeLineData(uuid: UUID) {
        platformFileHelper.clear()
        lineDataObservables.removals.accept(LineDataEvent.Removed(uuid))
        // The Removed event is sent even when no file exists for this UUID.
        lineFileManager.removeLineData(uuid)
    }
}

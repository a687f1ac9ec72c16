/*
 * Keeps import state for the map engine. An import id and an import status are pushed into relays
 * that replay their latest value, and are read back as streams. The maps directory configuration
 * is built from the directory settings, either once on request or as a stream that follows each
 * settings change.
 */
package map

import com.garmin.mapengine.ImportMapStatus
import com.garmin.mapengine.ImportMapsConfiguration
import com.garmin.mapengine.ImportStateHolder
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import ui.map.MapDirectorySettings

class ImportMapsController(private val importMapsInfoRepository: MapDirectorySettings) : ImportStateHolder {
    /**
     * Replays the latest id from setImportId to each new subscriber of getProgressFlow, and starts
     * at 0 before any id is set.
     */
    private val progressRelay: BehaviorRelay<Long> = BehaviorRelay.createDefault(0L)
    /**
     * Replays the latest status from setImportStatus to getCancelFlow subscribers, and starts at
     * None.
     */
    private val statusRelay: BehaviorRelay<ImportMapStatus> = BehaviorRelay.createDefault(ImportMapStatus.None)

    private fun createMapsDirectoryState(externalMapsDirectory: String, overrideDefaultMapsDirectory: Boolean): ImportMapsConfiguration =
            ImportMapsConfiguration(overrideDefaultMapsDirectory, externalMapsDirectory)

    override fun setImportId(id: Long) = progressRelay.accept(id)

    override fun getProgressFlow(): Observable<Long> = progressRelay.hide()

    override fun getImportState(): ImportMapsConfiguration =
            createMapsDirectoryState(importMapsInfoRepository.directory,
                    importMapsInfoRepository.overrideDefaultMaps)

    override fun setImportStatus(status: ImportMapStatus) = statusRelay.accept(status)

    /**
     * Emits nothing until both settings observables have emitted, then emits on each change to
     * either. A configuration equal to the one just emitted is dropped.
     */
    override fun getStatusFlow(): Observable<ImportMapsConfiguration> =
        Observable.combineLatest(importMapsInfoRepository.directoryObservable, importMapsInfoRepository.overrideDefaultMapsObservable) { directory: String, overrideDefaultMaps: Boolean ->
            createMapsDirectoryState(directory, overrideDefaultMaps)
        }.distinctUntilChanged()

    override fun getCancelFlow(): Observable<ImportMapStatus> = statusRelay.hide()
}

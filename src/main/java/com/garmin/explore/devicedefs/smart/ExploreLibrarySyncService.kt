package com.garmin.explore.devicedefs.smart

import app.device.UnitId
import app.kotlin.UnsignedInt
import app.model.LatLng
import java.util.Date
import java.util.UUID

/**
 * The library sync service's model, as the app sees it (ExploreLibrarySyncServiceAdapter maps it
 * to and from the device messages). The code builds its messages by constructor and hands any of
 * them on as an ExploreLibrarySyncService, so they are plain Kotlin types under one sealed base,
 * not generated protobuf classes. Each enum holds the values that the code names, in the order
 * that the code's own index and database mappings give where it shows one. The messages here are
 * those whose properties and constructor order the callers show; a field that the device may
 * leave out is nullable. A field that every caller leaves null and none reads (a response's
 * pageSize, ChangeSummaryResponse.error) is typed Nothing?: no caller shows what it carries.
 */
sealed class ExploreLibrarySyncService {

    enum class AssetType { ASSET_TYPE_MAIN_HANDHELD, ASSET_TYPE_TRACKED_HANDHELD, ASSET_TYPE_DOG, ASSET_TYPE_WAYPOINT }

    enum class AssetState { SITTING, MOVING, POINTED, TREED, BARKING, UNKNOWN }

    enum class LineType {
        ROUTE, TRACK, ACTIVITY, CURRENT_RECORDING, COURSE, GOTO_BEARING, GOTO_COURSE, ON_ROAD_ROUTE, TRACBACK, TRACKING_EVENT
    }

    enum class SyncCapability { GCJ02, ACTIVE_LINES, TRACKING_EVENT, COURSES }

    /** A capability at a version; an entry that the app doesn't know has no capability. */
    data class SyncCapabilityEntry(val capability: SyncCapability?, val version: UnsignedInt)

    enum class LineCapability { NAME_POINT, NAME_POINT_ICONS, NAME_POINT_FIT, START_FLAGS, GENERIC_POINT_DATA, COURSES }

    enum class WaypointCapability { NOTE }

    enum class ReadStatus { SUCCESS, MORE, ERROR }

    enum class WriteStatus { SUCCESS, ERROR }

    enum class ItemDataTypes { POINT, ROUTE, TRACK, COURSE }

    enum class LinePart { POINTS, SUMMARY, STAT, DISPLAY, SPORT, TRACKING_EVENT }

    enum class WaypointPart { DATA, NOTE }

    enum class CollectionPart { METADATA, OBJECTS }

    enum class RoutingMode { Straight, Calculated }

    enum class SyncType { FULL, INCREMENTAL }

    enum class SyncFinishedStatus { OK, FAILED }

    /** When a part was last edited; derived when the app filled it in rather than the user. */
    data class EditTime(val editDate: Date, val derived: Boolean)

    // Sync session control.
    data class StartSyncRequest(
        val syncType: SyncType,
        val exploreSyncVersion: Int,
        val syncSessionUuid: UUID?,
        val capabilities: Set<SyncCapability>,
        val betaCapabilities: Set<SyncCapabilityEntry>,
    ) : ExploreLibrarySyncService() {
        /** The version of the sync protocol that the request's side speaks. */
        val protocolVersion: Int get() = exploreSyncVersion
    }

    data class StartSyncResponse(
        val status: StartSyncStatus?,
        val serverCursorVersion: Int? = null,
        val responseSyncSessionUuid: UUID? = null,
        val capabilities: Set<SyncCapability> = emptySet(),
        /** The capabilities that the answering side turned on; null when it sent no such set. */
        val enabledCapabilities: Set<SyncCapability>? = null,
    ) : ExploreLibrarySyncService() {
        /** The version of the sync protocol that the answering side speaks. */
        val protocolVersion: Int? get() = serverCursorVersion

        enum class StartSyncStatus { ACCEPTED, REJECTED, UNSUPPORTED_PROTOCOL_VERSION }
    }

    data class SyncFinished(val status: SyncFinishedStatus?) : ExploreLibrarySyncService()

    data class SyncFinishedResponse(val status: SyncFinishedStatus?) : ExploreLibrarySyncService()

    /** The app's answer to the device's SyncFinished. */
    object SyncFinishedAck : ExploreLibrarySyncService()

    /** Per-kind sync options; a null option is the default one. */
    data class SyncOptions(val collectionOptions: CollectionOptions?, val lineOptions: LineOptions?) {
        enum class CollectionOptions { DEFAULT }

        enum class LineOptions { DEFAULT }
    }

    data class ChangeSummaryRequest(
        val startTransaction: UInt?,
        val waypointCapabilities: Set<WaypointCapability>?,
        val lineCapabilities: Set<LineCapability>?,
    ) : ExploreLibrarySyncService()

    /** The app's change summary: its end transaction and the features it takes part in. */
    data class ChangeSummaryResponse(
        val end: UInt?,
        val fwUpgradeEnabled: Boolean?,
        val addresses: Boolean?,
        val fileSizes: Boolean?,
        val error: Nothing?,
    ) : ExploreLibrarySyncService()

    // Waypoints: the device reads the app's digest and data, and writes its own.
    /** A waypoint and the parts of it asked for. */
    data class PartRequest(val entries: List<PartKey>) {
        data class PartKey(val uuid: UUID, val part: WaypointPart?)
    }

    /** A waypoint's parts; a part that isn't sent is null. */
    data class WaypointRecord(val uuid: UUID, val dataPart: DataPart?, val notePart: NotePart?) {
        data class DataPart(
            val editTime: EditTime?,
            val geoPoint: LatLng?,
            val name: String?,
            val date: Date?,
            val symbol: UInt?,
            val coordinateSystem: CoordinateSystem?,
            val elevation: Float?,
            val description: String?,
        )

        data class NotePart(val editTime: EditTime?, val noteText: String?)
    }

    data class WaypointDigestPayload(val entries: List<Entry>) {
        sealed class Entry {
            abstract val uuid: UUID

            data class Update(
                override val uuid: UUID,
                val dataEditTime: EditTime?,
                val noteEditTime: EditTime?,
            ) : Entry()

            data class Delete(override val uuid: UUID) : Entry()
        }
    }

    data class WaypointDigestReadRequest(
        val minTransaction: UInt?,
        val maxTransaction: UInt?,
        val pageStart: UInt?,
        val maxRefCount: UInt?,
        val waypointCapabilities: Set<WaypointCapability>?,
    ) : ExploreLibrarySyncService()

    data class WaypointDigestReadResponse(
        val status: ReadStatus,
        val digest: WaypointDigestPayload?,
        val nextPageStart: UInt?,
        val pageSize: Nothing?,
    ) : ExploreLibrarySyncService()

    data class WaypointDigestWriteRequest(
        val waypointCapabilities: Set<WaypointCapability>?,
        val maxRequestCount: UInt?,
        val digest: WaypointDigestPayload?,
    ) : ExploreLibrarySyncService()

    /** The waypoint parts that the app asks the device for. */
    data class WaypointDataReady(val entries: List<PartRequest.PartKey>) : ExploreLibrarySyncService()

    data class WaypointDigestWriteResponse(val status: WriteStatus, val requests: WaypointDataReady?) :
        ExploreLibrarySyncService()

    data class WaypointDataReadyRequest(val status: ReadStatus?, val waypoints: List<WaypointRecord>) :
        ExploreLibrarySyncService()

    data class WaypointDataReadyResponse(val requests: WaypointDataReady?) : ExploreLibrarySyncService()

    data class WaypointDataReadRequest(val dataRequest: WaypointDataReady?) : ExploreLibrarySyncService()

    data class WaypointDataReadResponse(val status: ReadStatus, val data: List<WaypointRecord>) :
        ExploreLibrarySyncService()

    // Active lines.
    data class DigestPayload(val status: Status?) {
        sealed class Status {
            data class Success(val value: UInt) : Status()
        }
    }

    data class ActiveLineDigestWriteRequest(val payload: DigestPayload?) : ExploreLibrarySyncService()

    data class ActiveLineDigestWriteResponse(val status: WriteStatus, val detail: LineHeader?) :
        ExploreLibrarySyncService()

    // Lines, exchanged as the waypoints are: a digest of each changed line's part edit times, the
    // line (with the parts) that one side asks the other for, and the line as read by the device.
    /** A line that one side asks the other for, with the parts asked for. */
    data class LineHeader(val uuid: UUID, val parts: Set<LinePart>)

    /** A line as sent to the device: its type and name, and its stats when they are asked for. */
    data class LineRecord(
        val uuid: UUID,
        val lineType: LineType?,
        val name: String?,
        val stats: LineSummary.Stats?,
    ) {
        companion object {
            /** The bare record of the line that a header names, as the unit asked for it. */
            fun from(header: LineHeader, unitId: UnitId?): LineRecord = LineRecord(header.uuid, null, null, null)
        }
    }

    /** The lines changed in a transaction range, each with the edit time of each part it holds. */
    data class LineDigestPayload(val entries: List<Entry>) {
        data class Entry(val uuid: UUID, val lineType: LineType?, val partEditTimes: Map<LinePart, EditTime>)
    }

    data class LineDigestReadRequest(
        val minTransaction: UInt?,
        val maxTransaction: UInt?,
        val pageStart: UInt?,
        val maxRefCount: UInt?,
    ) : ExploreLibrarySyncService()

    data class LineDigestReadResponse(
        val status: ReadStatus,
        val digest: LineDigestPayload?,
        val nextPageStart: UInt?,
        val pageSize: Nothing?,
    ) : ExploreLibrarySyncService()

    data class LineDigestWriteRequest(val digest: LineDigestPayload?) : ExploreLibrarySyncService()

    /** The next line that the app asks for, null when it wants none. */
    data class LineDigestWriteResponse(val status: WriteStatus, val detail: LineHeader?) : ExploreLibrarySyncService()

    data class LineReadRequest(val lineDetail: LineHeader?) : ExploreLibrarySyncService()

    data class LineReadResponse(
        val status: ReadStatus,
        val lineInfo: LineRecord?,
        val nextPageStart: UInt?,
        val pageSize: Nothing?,
    ) : ExploreLibrarySyncService()

    /** A line that the device sends: its uuid, type, name and the counts of its items. */
    data class LineDataReadyRequest(val syncItem: SyncItem?) : ExploreLibrarySyncService() {
        data class SyncItem(val uuid: UUID?, val lineType: LineType?, val nameInfo: NameInfo?, val itemData: ItemData?)

        data class NameInfo(val name: String?)

        /** The counted items; only their number is read, so their type isn't shown. */
        data class ItemData(
            val primaryCount: Count?,
            val secondaryCount: Count?,
            val items: List<*>,
            val children: List<*>,
        )

        data class Count(val value: Int)
    }

    data class LineDataReadyResponse(val lineDetail: LineHeader?) : ExploreLibrarySyncService()

    // Lines deleted on the device: each entry names the line and its type.
    data class LineDeletes(val payload: Payload?) {
        data class Payload(val entries: List<DeleteEntry>) {
            data class DeleteEntry(val uuid: UUID, val lineType: LineType?)
        }
    }

    /**
     * A line that the device sends, with the parts it holds; a part that isn't sent is null.
     * LinesDbStore stores the summary and display parts in the line's file and the line in the
     * library or among the active lines; a tracking-event line's body carries the tracked devices'
     * positions and summary rows (AssetTrackingSyncAdapter).
     */
    data class SyncLine(
        val uuid: UUID,
        val lineType: LineType,
        val summary: Summary? = null,
        val display: Display? = null,
        val asset: Asset? = null,
        val pointRange: PointRange? = null,
        val ids: Pair<Id, Id>? = null,
        val counts: Counts? = null,
        val body: SyncLineBody? = null,
    ) {
        /** The number of points this part of the line carries. */
        fun countItems(): UInt = (summary?.points?.size ?: 0).toUInt()

        /**
         * The line with another part of it appended: this line's lists come first and its non-null
         * single values win (as SyncData.merge joins two messages; the offset isn't read).
         */
        fun merge(other: SyncLine, offset: Int): SyncLine = copy(
            summary = summary?.let { a -> other.summary?.let { a + it } ?: a } ?: other.summary,
            display = display ?: other.display,
            asset = asset?.let { a -> other.asset?.let { Asset(Asset.Status(a.status?.states.orEmpty() + it.status?.states.orEmpty())) } ?: a } ?: other.asset,
            pointRange = pointRange?.let { a -> other.pointRange?.let { PointRange(a.start, it.end) } ?: a } ?: other.pointRange,
            ids = ids ?: other.ids,
            counts = counts ?: other.counts,
            body = body ?: other.body,
        )

        data class Id(val value: Int)

        /** The points of the line that this message carries, as the device counts them. */
        data class PointRange(val start: UInt, val end: UInt)

        /** The line's points part: packed positions with the values recorded at each of them. */
        data class Summary(
            val points: List<Long> = emptyList(),
            val coordinateSystem: CoordinateSystem? = null,
            val sportPoints: List<Float> = emptyList(),
            val timestamps: List<Int> = emptyList(),
            val stats: List<Int> = emptyList(),
            val display: List<Float> = emptyList(),
            val sport: List<Float> = emptyList(),
            val offsets: List<Long> = emptyList(),
            val summary: List<Float> = emptyList(),
            val names: List<String> = emptyList(),
            val colors: List<Int> = emptyList(),
            val creation: List<Int> = emptyList(),
            val edits: List<Int> = emptyList(),
            val starts: List<Boolean> = emptyList(),
            val units: List<Float> = emptyList(),
            val latitudes: List<Int> = emptyList(),
            val routingModes: List<RoutingMode> = emptyList(),
            val extraA: List<Int> = emptyList(),
            val extraB: List<Int> = emptyList(),
        ) {
            /** This summary with another's lists appended; this one's coordinate system wins. */
            operator fun plus(other: Summary) = Summary(
                points + other.points, coordinateSystem ?: other.coordinateSystem, sportPoints + other.sportPoints,
                timestamps + other.timestamps, stats + other.stats, display + other.display, sport + other.sport,
                offsets + other.offsets, summary + other.summary, names + other.names, colors + other.colors,
                creation + other.creation, edits + other.edits, starts + other.starts, units + other.units,
                latitudes + other.latitudes, routingModes + other.routingModes, extraA + other.extraA, extraB + other.extraB,
            )
        }

        /** The line's display part, as the line file stores it. */
        data class Display(
            val uuid: UUID?,
            val creation: Date?,
            val updated: Date?,
            val description: String?,
            val latitude: Double?,
            val longitude: Double?,
            val coordinateSystem: CoordinateSystem?,
            val name: String?,
            val style: Int?,
            val colorIndex: Int?,
            val lineType: LineType?,
            val unitId: UnitId?,
            val visible: Boolean?,
        )

        data class Asset(val status: Status?) {
            data class Status(val states: List<AssetState>)
        }

        /** The per-point item lists of a line; each is empty or as long as its points list. */
        data class Counts(
            val points: List<Long> = emptyList(),
            val waypoints: List<Int> = emptyList(),
            val notes: List<String> = emptyList(),
            val links: List<String> = emptyList(),
            val descriptions: List<String> = emptyList(),
            val images: List<String> = emptyList(),
            val ratings: List<Int> = emptyList(),
            val tags: List<String> = emptyList(),
            val routePoints: List<Long> = emptyList(),
            val routeRefs: List<Int> = emptyList(),
            val routeNotes: List<String> = emptyList(),
            val routeLinks: List<String> = emptyList(),
            val routeImages: List<String> = emptyList(),
            val routeTags: List<String> = emptyList(),
            val routeRatings: List<Int> = emptyList(),
        )

        /** A tracking-event line's body: the tracked devices' positions and their summary rows. */
        data class SyncLineBody(val columns: Columns?, val rows: SummaryRows?) {
            /** One position a row: the row's id, where the device was and when. */
            data class Columns(val rowIds: List<UInt>?, val points: List<LatLng>, val days: List<Date>)

            /** The rows of the tracked devices' summaries, one list a column. */
            data class SummaryRows(
                val trackingIndexes: List<UByte>?,
                val assetTypes: List<AssetType>,
                val assetStates: List<AssetState>,
                val colors: List<UInt>,
                val names: List<String>,
                val deviceEsns: List<UnitId>,
                val timestamps: List<Date>,
            )
        }
    }

    /** The lines of a kind that changed on the device, each by its uuid as the device writes it. */
    data class SyncDigest(val entries: List<Entry>) {
        data class Entry(val uuid: String)
    }

    // Collections: a collection's uuid with its metadata and objects parts; a part that isn't sent
    // is null.
    data class CollectionData(val uuid: UUID, val metadata: CollectionMetadata?, val objects: CollectionObjects? = null) {
        data class CollectionMetadata(val editTime: EditTime?, val name: String?)

        data class CollectionObjects(val items: List<CollectionObjectItem>) {
            data class CollectionObjectItem(
                val uuid: UUID,
                val editTime: EditTime?,
                val removed: Boolean?,
                val types: ItemDataTypes?,
            )
        }
    }

    /** Which collection, which parts and which page of its objects are asked for. */
    data class DataRequestDetails(
        val selection: CollectionSelection?,
        val pageStart: UInt?,
        val pageSize: Nothing?,
        val maxRefCount: UInt?,
    ) {
        data class CollectionSelection(val uuid: UUID?, val parts: Set<CollectionPart>?)
    }

    /** The collections changed in a transaction range: changed ones and deleted ones. */
    data class CollectionDigest(val items: List<Item>) {
        sealed class Item {
            abstract val uuid: UUID

            /** The edit time is sent when the metadata changed; objectsModified when the objects did. */
            data class Reference(override val uuid: UUID, val objectsModified: Boolean?, val editTime: EditTime?) : Item()

            data class Deletion(override val uuid: UUID) : Item()
        }
    }

    /** A unit's collections and its active collection. */
    data class CollectionList(val items: List<CollectionListItem>, val activeCollection: ActiveCollection?) {
        data class CollectionListItem(val uuid: UUID, val editTime: EditTime, val removed: Boolean?)

        data class ActiveCollection(val uuid: UUID?, val editTime: EditTime?)
    }

    data class CollectionDigestReadRequest(
        val minTransaction: UInt?,
        val maxTransaction: UInt?,
        val pageStart: UInt?,
        val maxRefCount: UInt?,
    ) : ExploreLibrarySyncService()

    data class CollectionDigestReadResponse(
        val status: ReadStatus,
        val digest: CollectionDigest?,
        val nextPageStart: UInt?,
        val pageSize: Nothing?,
    ) : ExploreLibrarySyncService()

    /** The device's collection digest (written to the app). */
    data class CollectionDigestRequest(val digest: CollectionDigest?) : ExploreLibrarySyncService()

    data class CollectionDigestWriteResponse(val status: WriteStatus, val nextPageRequest: DataRequestDetails?) :
        ExploreLibrarySyncService()

    data class CollectionDataReadRequest(
        val minTransaction: UInt?,
        val maxTransaction: UInt?,
        val details: DataRequestDetails?,
    ) : ExploreLibrarySyncService()

    data class CollectionReadResponse(
        val status: ReadStatus,
        val collection: CollectionData?,
        val nextPageStart: UInt?,
        val pageSize: Nothing?,
    ) : ExploreLibrarySyncService()

    /** A page of a collection that the device sends; MORE with nextPageStart when more follow. */
    data class CollectionDataReadyRequest(
        val status: ReadStatus?,
        val nextPageStart: UInt?,
        val collection: CollectionData?,
    ) : ExploreLibrarySyncService()

    data class CollectionDataReadyResponse(val nextPageRequest: DataRequestDetails?) : ExploreLibrarySyncService()

    data class CollectionListWriteRequest(val list: CollectionList?) : ExploreLibrarySyncService()

    data class CollectionListWriteResponse(val status: WriteStatus, val list: CollectionList?) : ExploreLibrarySyncService()

    // A line's summary as the device holds it; each statistic the line doesn't carry is null.
    /**
     * A batch of library data: item lists, groups and single values. Only SyncDataMerge reads it,
     * which concatenates the lists and keeps the first non-null single value, so no element type
     * is shown by a caller.
     */
    data class SyncData(
        val items: Items?,
        val deviceInfo: Any?,
        val settings: Any?,
        val status: Any?,
        val header: Any?,
        val groups: Groups?,
    ) {
        data class Items(
            val waypoints: List<Any>,
            val waypointDetails: List<Any>,
            val waypointExtras: List<Any>,
            val tracks: List<Any>,
            val trackDetails: List<Any>,
            val trackExtras: List<Any>,
            val routes: List<Any>,
            val routeDetails: List<Any>,
            val routeExtras: List<Any>,
            val courses: List<Any>,
            val courseDetails: List<Any>,
            val courseExtras: List<Any>,
            val coursePoints: List<Any>,
            val courseSegments: List<Any>,
            val activities: List<Any>,
            val activityLaps: List<Any>,
            val activityDetails: List<Any>,
            val activityExtras: List<Any>,
        )

        data class Groups(val itemGroup: ItemGroup?, val collectionGroup: CollectionGroup?) {
            data class ItemGroup(
                val names: List<Any>,
                val ids: List<Any>?,
                val types: List<Any>,
                val descriptions: List<Any>,
                val timestamps: List<Any>,
                val parentIds: List<Any>,
                val links: List<Any>,
            )

            data class CollectionGroup(
                val ids: List<Any>?,
                val names: List<Any>,
                val descriptions: List<Any>,
                val members: List<Any>,
            )
        }
    }

    object LineSummary {
        data class Stats(
            val editTime: EditTime?,
            val distance: Float?,
            val ascent: Float?,
            val descent: Float?,
            val timerTime: UInt?,
            val elapsedTime: UInt?,
            val movingTime: UInt?,
            val stoppedTime: UInt?,
            val movingSpeed: Float?,
            val maxSpeed: Float?,
            val maxElevation: Float?,
            val minElevation: Float?,
            val calories: UInt?,
            val cadence: UInt?,
            val heartRate: UInt?,
            val averageSpeed: Float?,
            val assetType: AssetType?,
        )
    }
}

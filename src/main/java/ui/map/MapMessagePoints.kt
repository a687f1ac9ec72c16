/*
 * Turns stored inReach messages into map annotations, based on a selectable filter and the global
 * show-messages setting. The filter relay starts from the view configuration and is combined with
 * the setting. When the setting is false, the result is forced to Hidden. switchMap then runs the
 * query that matches the current filter. The message list is shared by all subscribers and
 * replayed to late ones, and annotations maps each message to an icon and an allocator id.
 */
package ui.map

import com.garmin.explore.database.inreach.messages.dao.DbMessageForMap
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.mapengine.MapAnnotation
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import com.garmin.mapengine.MapAnnotationType
import com.garmin.mapengine.MapIdAllocator
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPoint2d
import io.reactivex.Observable
import java.util.UUID

class MapMessagePoints(
    private val messagesDao: MessagesDao,
    private val mapAnnotationIdGenerator: MapIdAllocator,
    mapViewConfiguration: MapViewConfiguration,
    mapSettingsRepository: MapSettingsRepository
) {
    sealed class Filter {
        object ShowAll : Filter()
        object Hidden : Filter()
        data class ShowSelectedThread(val threadUUID: UUID) : Filter()
        data class ShowSelectedMessageLocation(val location: GeoPoint2d) : Filter()
    }

    private val filterRelay = BehaviorRelay
            .createDefault(mapViewConfiguration.messagePointsFor())

    /**
     * Each change to the filter or the setting cancels the previous query through switchMap, so
     * stale thread updates stop arriving. For example, ShowAll with the setting false becomes
     * Hidden and emits an empty list.
     */
    val visibleObservable = Observable
            .combineLatest(filterRelay, mapSettingsRepository.showMessagesOnMapObservable, { filter, areMessagesVisible ->
                when (areMessagesVisible) {
                    false -> Filter.Hidden
                    true -> filter
                }
            })
            .switchMap({ getMessagesFromDatabase(it) })
            .replay(1)
            .refCount()

    private fun getMessagesFromDatabase(filter: Filter): Observable<List<DbMessageForMap>> = when(filter) {
        is Filter.ShowAll -> messagesDao.observeAllThreads().toObservable()
        is Filter.ShowSelectedThread -> messagesDao.observeThreadMapMessages(filter.threadUUID).toObservable()
        // A single stand-in message placed at the selected location
        is Filter.ShowSelectedMessageLocation -> Observable.just(listOf(DbMessageForMap(
            UUID.randomUUID(),
            filter.location.latDegrees,
            filter.location.lngDegrees,
            0
        )))
        is Filter.Hidden -> Observable.just(emptyList())
    }

    /**
     * combineLatest re-emits using the setting's latest value, so a new filter takes effect at
     * once unless messages are switched off.
     */
    fun setFilter(value: Filter) {
        filterRelay.accept(value)
    }

    /**
     * This is a getter, so each read builds a new mapped stream over the one shared
     * visibleObservable.
     */
    val annotations: Observable<List<MapAnnotation>> get()
            = visibleObservable
            .map { it.map { message -> createAnnotation(message) } }

    private fun createAnnotation(e: DbMessageForMap): MapAnnotation {
        val geoPoint = GeoPoint2d(e.positionLat, e.positionLon)
        // Category 0 marks a sent message
        val icon = if (e.category == 0) {
            MapAnnotationAtlasSymbol.MESSAGE_SENT_ANNOTATION.symbolName
        } else {
            MapAnnotationAtlasSymbol.MESSAGE_RECEIVED_ANNOTATION.symbolName
        }
        val type = MapAnnotationType.MESSAGE
        val messagesThreadId = e.uuid
        val annotationId = mapAnnotationIdGenerator.findId(messagesThreadId, -1)
                ?: mapAnnotationIdGenerator.getOrCreateId(messagesThreadId, -1)
        return MapAnnotation(geoPoint, isAxisAligned = true, symbolName = icon, annotationType = type, annotationId = annotationId)
    }
}

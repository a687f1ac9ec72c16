/*
 * Converts waypoint change sets between the sync layer's IdPartsList of MapItem parts and the web
 * JSON model, in both directions. A numeric part type tags each part's kind going out and picks
 * the MapItem kind coming back. Coordinate systems travel as toCode integers.
 */
package com.garmin.explore.sync.json.serializationconverter

import app.activity.model.MapItem
import app.kotlin.UnitType
import app.sync.mapping.toCode
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.json.WebWaypointPartJson
import com.garmin.explore.sync.json.WebWaypointsModelImpl
import com.garmin.network.WebEnumAdapterInt
import com.garmin.sync.SyncCoordinateSystem
import java.util.UUID

internal class JsonWaypointConverter {

    /**
     * Built from every SyncCoordinateSystem value and its toCode result, so it reads back the same
     * codes toWebWaypointPart writes.
     */
    private val webCoordinateSystemEnumAdapter =
        WebEnumAdapterInt({ (it as SyncCoordinateSystem).toCode() }, SyncCoordinateSystem.values())

    /**
     * Casts each id to UUID and each part to MapItem, so a change holding other types fails with a
     * ClassCastException.
     */
    fun toWebWaypointsModel(model: IdPartsList<*, *>) =
        WebWaypointsModelImpl(
            changed = model.changed.map { changed ->
                WebWaypointsModelImpl.Change(
                    id = changed.idValue as UUID,
                    parts = changed.partList.map { part -> toWebWaypointPart(part as MapItem) }
                )
            },
        )

    fun toWebWaypointPart(model: MapItem): WebWaypointPartJson {
        return when (model) {
            is MapItem.Data -> {
                // Part type 0 marks a located waypoint and is read back as MapItem.Data.
                WebWaypointPartJson(
                    derived = model.derived,
                    timeStamp = model.timeStamp,
                    partType = 0,
                    latitude = model.latitude,
                    longitude = model.longitude,
                    coordinateSystem = model.coordinateSystem.toCode(),
                    createDate = model.createDate,
                    elevation = model.elevation,
                    name = model.name,
                    iconIndex = model.iconIndex,
                )
            }

            is MapItem.Note -> {
                // Part type 1 marks a text note; the location fields keep their defaults.
                WebWaypointPartJson(
                    derived = model.derived,
                    timeStamp = model.timeStamp,
                    partType = 1,
                    text = model.text,
                )
            }
        }
    }

    /**
     * Each change keeps its id, and its id type is always Unit. Unreadable parts are skipped, so a change
     * can come back with fewer parts or none.
     */
    fun toSyncChangeSet(json: WebWaypointsModelImpl) =
        IdPartsList(
            changed = json.changed.map { change ->
                IdWithParts(
                    idValue = change.id,
                    idType = UnitType.INSTANCE,
                    partList = change.parts.mapNotNull { json -> fromWebWaypointPart(json) },
                )
            },
        )

    private fun fromWebWaypointPart(json: WebWaypointPartJson): MapItem? {
        // Any part type other than 0 or 1 yields null, so unknown kinds are dropped instead of
        // failing the whole change set.
        return when (json.partType) {
            0 -> {
                // Data needs both coordinates; a type 0 part with only a latitude yields null and
                // is dropped.
                if (json.latitude == null || json.longitude == null) {
                    return null
                }
                // When the adapter returns null for the code, WGS84 is used instead of dropping
                // the part.
                MapItem.Data(
                    derived = json.derived,
                    timeStamp = json.timeStamp,
                    latitude = json.latitude,
                    longitude = json.longitude,
                    coordinateSystem = webCoordinateSystemEnumAdapter
                        .fromInt(json.coordinateSystem) as SyncCoordinateSystem? ?: SyncCoordinateSystem.WGS84,
                    createDate = json.createDate,
                    elevation = json.elevation,
                    name = json.name,
                    iconIndex = json.iconIndex,
                )
            }

            1 -> {
                MapItem.Note(
                    derived = json.derived,
                    timeStamp = json.timeStamp,
                    text = json.text,
                )
            }

            else -> null
        }
    }
}

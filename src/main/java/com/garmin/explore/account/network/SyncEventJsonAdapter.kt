/*
 * Converts SyncEvent objects to and from JSON with Moshi, using the capitalized keys that the data
 * class declares. fromJson reads members into nullable locals by key index and rejects an explicit
 * null for any key. It builds a SyncEvent only if all seven keys were seen. toJson writes the
 * seven keys in the same fixed order. How TimeStamp is parsed and written depends entirely on the
 * Date adapter that the supplied Moshi provides.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SyncEventJsonAdapter(moshi: Moshi) : JsonAdapter<SyncEvent>() {
    /**
     * Indices 0 to 6 here are the cases in fromJson, so this order must stay in step with the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "SyncEntityName", "SyncAction", "SyncActionSucceeded", "CountOfEntitiesSynced",
            "SyncClient", "SyncServer", "TimeStamp"
    )

    /**
     * One string delegate serves all four string keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
                                                                   "syncEntityName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
                                                                     emptySet(), "syncActionSucceeded")
    /**
     * Primitive Int delegate for CountOfEntitiesSynced.
     */
    private val numberAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
                                                                emptySet(), "countOfEntitiesSynced")
    /**
     * Moshi has no built-in adapter for java.util.Date, so the Moshi passed in must have one
     * registered; otherwise this lookup fails when the adapter is constructed.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "timeStamp")

    override fun toString() = "GeneratedJsonAdapter(${"SyncEvent"})"

    /**
     * Every field is required and has no default, so no mask or reflective constructor is needed.
     * A missing key fails after the loop, an explicit null fails as it is read, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): SyncEvent {
        reader.beginObject()
        var syncEntityName: String? = null
        var syncAction: String? = null
        var syncActionSucceeded: Boolean? = null
        var countOfEntitiesSynced: Int? = null
        var syncClient: String? = null
        var syncServer: String? = null
        var timeStamp: Date? = null

        while (reader.hasNext()) {
            // Matching is by exact key text, so a key that differs only in case falls into the -1
            // branch and is skipped.
            when (reader.selectName(options)) {
                // Unknown name, skip it.
                -1 -> {reader.skipName(); reader.skipValue()}

                // contract: syncEntityName is a non-null string attribute
                0 -> syncEntityName = stringAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("syncEntityName", "SyncEntityName", reader)
                // contract: syncAction is a non-null string attribute
                1 -> syncAction = stringAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("syncAction", "SyncAction", reader)
                // contract: syncActionSucceeded is a non-null boolean attribute
                2 -> syncActionSucceeded = booleanAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("syncActionSucceeded", "SyncActionSucceeded", reader)
                // contract: countOfEntitiesSynced is a non-null number attribute
                3 -> countOfEntitiesSynced = numberAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("countOfEntitiesSynced", "CountOfEntitiesSynced", reader)
                // contract: syncClient is a non-null string attribute
                4 -> syncClient = stringAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("syncClient", "SyncClient", reader)
                // contract: syncServer is a non-null string attribute
                5 -> syncServer = stringAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("syncServer", "SyncServer", reader)
                // contract: timeStamp is a non-null datetime attribute
                6 -> timeStamp = dateAdapter.fromJson(reader)
                         ?: throw Util.unexpectedNull("timeStamp", "TimeStamp", reader)
            }
        }
        reader.endObject()
        // Missing keys are checked in parameter order, so when several are absent, the error names
        // the first of them in this order, giving both the property name and the JSON key.
        return SyncEvent(
            // contract: this datatype must be instantiated with these parameters
            syncEntityName = syncEntityName
                      ?: throw Util.missingProperty("syncEntityName", "SyncEntityName", reader),
            syncAction = syncAction
                      ?: throw Util.missingProperty("syncAction", "SyncAction", reader),
            syncActionSucceeded = syncActionSucceeded
                             ?: throw Util.missingProperty("syncActionSucceeded", "SyncActionSucceeded", reader),
            countOfEntitiesSynced = countOfEntitiesSynced
                                ?: throw Util.missingProperty("countOfEntitiesSynced", "CountOfEntitiesSynced", reader),
            syncClient = syncClient
                      ?: throw Util.missingProperty("syncClient", "SyncClient", reader),
            syncServer = syncServer
                      ?: throw Util.missingProperty("syncServer", "SyncServer", reader),
            timeStamp = timeStamp
                      ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader)
        )
    }

    /**
     * Writes all seven keys in options order; a null event is rejected rather than written as JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, event: SyncEvent?) {
        if (event == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("SyncEntityName")
        stringAdapter.toJson(writer, event.syncEntityName)
        writer.name("SyncAction")
        stringAdapter.toJson(writer, event.syncAction)
        writer.name("SyncActionSucceeded")
        booleanAdapter.toJson(writer, event.syncActionSucceeded)
        writer.name("CountOfEntitiesSynced")
        numberAdapter.toJson(writer, event.countOfEntitiesSynced)
        writer.name("SyncClient")
        stringAdapter.toJson(writer, event.syncClient)
        writer.name("SyncServer")
        stringAdapter.toJson(writer, event.syncServer)
        writer.name("TimeStamp")
        dateAdapter.toJson(writer, event.timeStamp)
        writer.endObject()
    }
}

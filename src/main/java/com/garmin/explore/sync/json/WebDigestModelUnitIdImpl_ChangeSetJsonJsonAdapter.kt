/*
 * Converts one unit's change set to and from JSON while honouring the data class defaults for
 * "Changes" and "Delete". fromJson records in a bit mask which of those keys actually appeared.
 * When both did, it calls the normal constructor. Otherwise it calls the synthetic
 * default-argument constructor, found by reflection once and then cached, and passes the mask so
 * that absent values take their declared defaults.
 */
package com.garmin.explore.sync.json

import app.device.UnitId
import com.garmin.explore.sync.json.WebDigestModelUnitIdImpl.Change
import com.garmin.explore.sync.json.WebDigestModelUnitIdImpl.ChangeSetJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WebDigestModelUnitIdImpl_ChangeSetJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeSetJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("UnitId", "Changes", "Delete")

    /**
     * The unit id is nullable, so a JSON null or a missing "UnitId" leaves it null and never
     * throws.
     */
    private val unitIdAdapter: JsonAdapter<UnitId?> = moshi.adapter(UnitId::class.java, emptySet(), "unitId")

    private val changesAdapter: JsonAdapter<List<Change>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Change::class.java), emptySet(), "changes")

    private val deletedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deleted")

    /**
     * Volatile, so a constructor looked up on one thread is visible to others. Two racing threads
     * may both look it up, which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<ChangeSetJson>? = null

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("WebDigestModelUnitIdImpl.ChangeSetJson").append(')')
    }

    override fun fromJson(reader: JsonReader): ChangeSetJson {
        var unitId: UnitId? = null
        var changes: List<Change>? = null
        var deleted: Boolean? = null
        // Starts with every bit set. Bit 1 stands for changes and bit 2 for deleted, and a set bit
        // means that argument was absent and needs its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    unitId = unitIdAdapter.fromJson(reader)
                }
                1 -> {
                    changes = changesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "changes",
                        "Changes",
                        reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    deleted = deletedAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared. For example, a body with only "UnitId" and
        // "Changes" leaves mask0 at 0xfffffffd and takes the reflective path. "Delete": null still
        // clears bit 2.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ChangeSetJson(
                unitId = unitId,
                changes = changes as List<Change>,
                deleted = deleted
            )
        }
        // The signature lists the three properties, then an Int for the mask and the marker class,
        // which together form the synthetic default-argument constructor.
        val localConstructor: Constructor<ChangeSetJson> = this.constructorRef ?: ChangeSetJson::class.java.getDeclaredConstructor(
            UnitId::class.java,
            List::class.java,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // A null changes reaches this call only while its bit is still set, so the constructor
        // substitutes emptyList(). The trailing null fills the marker slot.
        return localConstructor.newInstance(
            unitId,
            changes,
            deleted,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ChangeSetJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UnitId")
        unitIdAdapter.toJson(writer, value.unitId)
        writer.name("Changes")
        changesAdapter.toJson(writer, value.changes)
        writer.name("Delete")
        deletedAdapter.toJson(writer, value.deleted)
        writer.endObject()
    }
}

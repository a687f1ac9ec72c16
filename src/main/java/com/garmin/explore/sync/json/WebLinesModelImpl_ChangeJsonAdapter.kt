/*
 * Maps one entry of the Changed array to WebLinesModelImpl.Change and back, using the keys UUID,
 * UnitID and Parts. Moshi.adapter is called for UUID, UnitId and the parts list when this adapter
 * is built, so a type Moshi cannot handle fails at that point, not while parsing. fromJson
 * requires UUID and Parts, allows UnitID to be null or missing, and skips unknown keys.
 */
package com.garmin.explore.sync.json

internal class WebLinesModelImpl_ChangeJsonAdapter (
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.garmin.explore.sync.json.WebLinesModelImpl.Change>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("UUID", "UnitID", "Parts")
    private val idAdapter: com.squareup.moshi.JsonAdapter<java.util.UUID> = moshi.adapter(java.util.UUID::class.java, emptySet(), "id")
    private val unitIdAdapter: com.squareup.moshi.JsonAdapter<app.device.UnitId?> = moshi.adapter(app.device.UnitId::class.java, emptySet(), "unitId")
    /**
     * Each element of Parts is read by whatever adapter Moshi resolves for WebLinePartJson.
     */
    private val partsAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.garmin.explore.sync.json.WebLinePartJson>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.garmin.explore.sync.json.WebLinePartJson::class.java), emptySet(), "parts")
    override fun toString(): kotlin.String {
        return """GeneratedJsonAdapter(${"WebLinesModelImpl.Change"})"""
    }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.garmin.explore.sync.json.WebLinesModelImpl.Change {
        var id__ : java.util.UUID? = null
        var unitId__ : app.device.UnitId? = null
        var parts__ : kotlin.collections.List<com.garmin.explore.sync.json.WebLinePartJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for UUID or Parts throws, while UnitID accepts null.
                0 -> id__ = this.idAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "UUID", reader)
                1 -> unitId__ = this.unitIdAdapter.fromJson(reader)
                // An empty Parts array is accepted as an empty list.
                2 -> parts__ = this.partsAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("parts", "Parts", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id and parts are checked only after the closing brace, so a missing key throws here,
        // reporting the reader's path.
        return com.garmin.explore.sync.json.WebLinesModelImpl.Change(
            id = id__ ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "UUID", reader),
            unitId = unitId__,
            parts = parts__ ?: throw com.squareup.moshi.internal.Util.missingProperty("parts", "Parts", reader)
        )
    }

    /**
     * Writes UUID, UnitID and Parts in that order, each through its delegate adapter.
     */
    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.garmin.explore.sync.json.WebLinesModelImpl.Change?): kotlin.Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UUID")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("UnitID")
        this.unitIdAdapter.toJson(writer, value_.unitId)
        writer.name("Parts")
        this.partsAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }
}

/*
 * Reads and writes the Web Lines payload as WebLinesModelImpl; Changed is the only key it
 * recognises. Each list element goes to the adapter Moshi supplies for WebLinesModelImpl.Change,
 * and any other top-level key is skipped.
 */
package com.garmin.explore.sync.json

internal class WebLinesModelImplJsonAdapter (
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.garmin.explore.sync.json.WebLinesModelImpl>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("Changed")
    /**
     * Asking for a parameterized List of Change makes Moshi return a collection adapter, which
     * reads a JSON array and passes each element to the Change adapter.
     */
    private val changedAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.garmin.explore.sync.json.WebLinesModelImpl.Change>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.garmin.explore.sync.json.WebLinesModelImpl.Change::class.java), emptySet(), "changed")
    override fun toString(): kotlin.String {
        return """GeneratedJsonAdapter(${"WebLinesModelImpl"})"""
    }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.garmin.explore.sync.json.WebLinesModelImpl {
        var changed__ : kotlin.collections.List<com.garmin.explore.sync.json.WebLinesModelImpl.Change>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An empty array gives an empty list, but a JSON null for Changed throws.
                0 -> changed__ = this.changedAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("changed", "Changed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws after the object has been fully read if Changed never appeared.
        return com.garmin.explore.sync.json.WebLinesModelImpl(
            changed = changed__ ?: throw com.squareup.moshi.internal.Util.missingProperty("changed", "Changed", reader)
        )
    }

    /**
     * Writes a single Changed key whose array elements are written by the Change adapter.
     */
    public override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: com.garmin.explore.sync.json.WebLinesModelImpl?): kotlin.Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        this.changedAdapter.toJson(writer, value_.changed)
        writer.endObject()
    }
}

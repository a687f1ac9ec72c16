/*
 * Reads and writes the Web simple digest response, an object whose Changed array lists only UUIDs,
 * as WebSimpleDigestResponseModelImpl. fromJson reads the array through a list adapter that hands
 * each element to Moshi's adapter for ChangeSet. It ignores every other key and fails if Changed
 * is null or absent. toJson writes the single Changed key back.
 */
package com.garmin.explore.sync.json

internal class WebSimpleDigestResponseModelImplJsonAdapter (
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("Changed")
    /**
     * Asking for a parameterized List of ChangeSet makes Moshi return a collection adapter for
     * JSON arrays.
     */
    private val changedAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet>> = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet::class.java), emptySet(), "changed")
    override fun toString(): kotlin.String {
        return """GeneratedJsonAdapter(${"WebSimpleDigestResponseModelImpl"})"""
    }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl {
        var changed__ : kotlin.collections.List<com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Only the exact key Changed gives index 0; any other key, including a differently
                // cased one, gives -1 and is skipped.
                0 -> changed__ = this.changedAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("changed", "Changed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so an absent Changed key throws here, reporting the
        // object's path.
        return com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl(
            changed = changed__ ?: throw com.squareup.moshi.internal.Util.missingProperty("changed", "Changed", reader)
        )
    }

    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl?): kotlin.Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        this.changedAdapter.toJson(writer, value_.changed)
        writer.endObject()
    }
}

/*
 * Converts an object with a single UUID key to WebSimpleDigestResponseModelImpl.ChangeSet and
 * back. The UUID delegate is fetched from Moshi when this adapter is built, and that delegate does
 * the actual parsing and formatting of the UUID.
 */
package com.garmin.explore.sync.json

internal class WebSimpleDigestResponseModelImpl_ChangeSetJsonAdapter (
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet>() {
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("UUID")
    private val idAdapter: com.squareup.moshi.JsonAdapter<java.util.UUID> = moshi.adapter(java.util.UUID::class.java, emptySet(), "id")
    override fun toString(): kotlin.String {
        return """GeneratedJsonAdapter(${"WebSimpleDigestResponseModelImpl.ChangeSet"})"""
    }

    public override fun fromJson(reader: com.squareup.moshi.JsonReader): com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet {
        var id__ : java.util.UUID? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null UUID throws, and a second UUID key overwrites the first.
                0 -> id__ = this.idAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("id", "UUID", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object had no UUID key, missingProperty throws and no ChangeSet is built.
        return com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet(
            id = id__ ?: throw com.squareup.moshi.internal.Util.missingProperty("id", "UUID", reader)
        )
    }

    /**
     * Always writes exactly one key, UUID, for a non-null change set.
     */
    public override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl.ChangeSet?): kotlin.Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UUID")
        this.idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}

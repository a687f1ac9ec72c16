/*
 * Reads and writes the digest's outer object, which holds a single "Changed" array. All per-entry
 * work goes to the list adapter that Moshi builds for ChangeSetJson. This class only handles the
 * surrounding object and checks that this one key is present.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebDigestModelUnitIdImpl.ChangeSetJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A digest of changes grouped by unit id.
 *
 * Encoded as: { "Changed": [ ] }
 */
internal class WebDigestModelUnitIdImplJsonAdapter(moshi: Moshi) : JsonAdapter<WebDigestModelUnitIdImpl>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Changed")

    private val changedAdapter: JsonAdapter<List<ChangeSetJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ChangeSetJson::class.java), emptySet(), "changed")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("WebDigestModelUnitIdImpl").append(')')
    }

    /**
     * Unknown keys are skipped, so extra top-level fields are tolerated. A "Changed" value of null
     * throws immediately. An object that lacks the key throws only after endObject.
     */
    override fun fromJson(reader: JsonReader): WebDigestModelUnitIdImpl {
        var changed: kotlin.collections.List<ChangeSetJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    changed =
                        changedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed", "Changed", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebDigestModelUnitIdImpl(changed = changed ?: throw Util.missingProperty("changed", "Changed", reader))
    }

    /**
     * A null digest throws instead of writing JSON null; a caller that needs null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: WebDigestModelUnitIdImpl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Changed")
        changedAdapter.toJson(writer, value.changed)
        writer.endObject()
    }
}

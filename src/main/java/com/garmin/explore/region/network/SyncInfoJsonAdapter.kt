/*
 * Reads and writes SyncInfo as a JSON object with keys SyncURL and Provisioned. Each value is
 * delegated to Moshi's String and Boolean adapters. Both keys are required on read, and other keys
 * are skipped.
 */
package com.garmin.explore.region.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SyncInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SyncInfo>() {
    /**
     * Option indexes match the when branches (0 is SyncURL, 1 is Provisioned), so reordering these
     * names swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("SyncURL", "Provisioned")

    /**
     * The third argument names the property in Moshi's error messages.
     */
    private val syncUrlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "syncUrl")

    private val provisionedAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "provisioned")

    override fun fromJson(reader: JsonReader): SyncInfo {
        var syncUrl: String? = null
        var provisioned: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once. A repeated key overwrites the earlier
                // value.
                0 -> syncUrl = syncUrlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncUrl", "SyncURL", reader)
                1 -> provisioned = provisionedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provisioned", "Provisioned", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue() 
                }
            }
        }
        reader.endObject()
        // A key absent from the object fails here. For example, {"SyncURL":"u"} throws
        // missingProperty for provisioned.
        return SyncInfo(
                syncUrl ?: throw Util.missingProperty("syncUrl", "SyncURL", reader),
                provisioned ?: throw Util.missingProperty("provisioned", "Provisioned", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SyncInfo?) {
        // A null SyncInfo is rejected; callers needing nulls use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SyncURL")
        syncUrlAdapter.toJson(writer, value.syncUrl)
        writer.name("Provisioned")
        provisionedAdapter.toJson(writer, value.provisioned)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SyncInfo" + ")"
    }
}

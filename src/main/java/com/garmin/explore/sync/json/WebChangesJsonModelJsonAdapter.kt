/*
 * Reads and writes WebChangesJsonModel as a Moshi JsonAdapter. It uses a long adapter and a
 * list-of-int adapter, both fetched from the Moshi instance once at construction. fromJson
 * requires MaxTransactionId and leaves ChangedTypes null when it is absent. toJson always writes
 * both keys in that order.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WebChangesJsonModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebChangesJsonModel>() {
    /**
     * The position of each name is the index selectName returns in fromJson, so reordering these
     * strings means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("MaxTransactionId",
        "ChangedTypes")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
        emptySet(), "maxTransactionId")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java,
        Int::class.javaObjectType), emptySet(), "changeTypes")

    public override fun fromJson(reader: JsonReader): WebChangesJsonModel {
        var maxTransactionId: Long? = null
        var changeTypes: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, so the last occurrence wins. An
            // unknown key yields -1; its name and whole value are skipped, for example
            // {"Foo":{"a":1}}.
            when (reader.selectName(options)) {
                0 -> {
                    val _fromJson = longAdapter.fromJson(reader)
                    if (_fromJson == null) {
                        throw Util.unexpectedNull("maxTransactionId", "MaxTransactionId", reader)
                    }
                    maxTransactionId = _fromJson
                }
                1 -> changeTypes = nullableListOfIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without MaxTransactionId, such as {"ChangedTypes":[1,2]}, throws here, while
        // {"MaxTransactionId":5} gives changeTypes null.
        if (maxTransactionId == null) {
            throw Util.missingProperty("maxTransactionId", "MaxTransactionId", reader)
        }
        return WebChangesJsonModel(
            maxTransactionId = maxTransactionId,
            changeTypes = changeTypes
        )
    }

    public override fun toJson(writer: JsonWriter, value_: WebChangesJsonModel?) {
        // A null model is rejected; writing a possibly null value needs the adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("MaxTransactionId")
        longAdapter.toJson(writer, value_.maxTransactionId)
        writer.name("ChangedTypes")
        nullableListOfIntAdapter.toJson(writer, value_.changeTypes)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 19 for the model name and 1 for the closing bracket.
     */
    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("WebChangesJsonModel").append(')') }
}

/*
 * Reads and writes a paged response whose JSON object holds a content collection and a
 * pageMetadata object. The adapter is built for one concrete element type, passed as the single
 * entry of types. It hands the collection to a Moshi Collection adapter for that type and the
 * metadata to Moshi's PageMetadata adapter. Both fields are required on read, and unknown keys are
 * skipped.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Type

class PagedResponseDTOJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<PagedResponseDTO<T?>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "pageMetadata")

    private val contentAdapter: JsonAdapter<Collection<T?>>

    private val pageMetadataAdapter: JsonAdapter<PagedResponseDTO.PageMetadata>

    init {
        // Exactly one type argument must be given, for T. For example, an empty array fails with
        // the count 0 in the message.
        if (types.size != 1) {
            throw IllegalArgumentException("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}")
        }

        contentAdapter = moshi.adapter(Types.newParameterizedType(kotlin.collections.Collection::class.java,
                types[0]), emptySet(), "content")

        pageMetadataAdapter = moshi.adapter(PagedResponseDTO.PageMetadata::class.java, emptySet(),
                "pageMetadata")
    }

    override fun toJson(writer: JsonWriter, value: PagedResponseDTO<T?>?) {
        return writePagedResponse(writer, value)
    }

    override fun fromJson(reader: JsonReader): PagedResponseDTO<T?> {
        reader.beginObject()
        var content: Collection<T?>? = null
        var pageMetadata: PagedResponseDTO.PageMetadata? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // JSON null for content throws just as an absent key does, so a built DTO never
                // holds a null collection.
                0 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                1 -> pageMetadata = pageMetadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageMetadata",
                        "pageMetadata", reader)
            }
        }
        reader.endObject()
        return PagedResponseDTO<T?>(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                pageMetadata = pageMetadata ?: throw Util.missingProperty("pageMetadata", "pageMetadata", reader)
        )
    }

    /**
     * Writes content before pageMetadata and rejects a null value unless the adapter is wrapped
     * with nullSafe().
     */
    fun writePagedResponse(writer: JsonWriter, value_: PagedResponseDTO<T?>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("pageMetadata")
        pageMetadataAdapter.toJson(writer, value_.pageMetadata)
        writer.endObject()
    }

    /**
     * The capacity 38 is the 21-character prefix plus 16 for the type name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PagedResponseDTO").append(')')
    }
}

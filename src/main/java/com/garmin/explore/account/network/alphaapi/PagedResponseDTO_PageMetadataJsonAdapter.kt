/*
 * Reads and writes a page's metadata as a JSON object with three required long fields: size,
 * pageNumber and totalElements. All three share one adapter for the primitive long type. Reading
 * skips unknown keys, keeps the last value of a repeated key, and throws if any field is missing
 * or null. Writing emits the three fields in that order.
 */
package com.garmin.explore.account.network.alphaapi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PagedResponseDTO_PageMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<PagedResponseDTO.PageMetadata>() {
    /**
     * selectName returns 0 for size, 1 for pageNumber, 2 for totalElements and -1 otherwise, which
     * the when branches below rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "pageNumber", "totalElements")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "size")

    override fun toJson(writer: JsonWriter, value: PagedResponseDTO.PageMetadata?) {
        return writePageMetadata(writer, value)
    }

    override fun fromJson(reader: JsonReader): PagedResponseDTO.PageMetadata {
        reader.beginObject()
        var size: Long? = null
        var pageNumber: Long? = null
        var totalElements: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                1 -> pageNumber = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNumber",
                        "pageNumber", reader)
                2 -> totalElements = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements",
                        "totalElements", reader)
            }
        }
        // All keys are read and the object closed before any required field is checked, so a
        // missing field is reported only after the whole object is consumed.
        reader.endObject()
        return PagedResponseDTO.PageMetadata(
                size = size ?: throw Util.missingProperty("size", "size", reader),
                pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
                totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements",
                        reader)
        )
    }

    fun writePageMetadata(writer: JsonWriter, value_: PagedResponseDTO.PageMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("pageNumber")
        longAdapter.toJson(writer, value_.pageNumber)
        writer.name("totalElements")
        longAdapter.toJson(writer, value_.totalElements)
        writer.endObject()
    }

    /**
     * The capacity 51 is the 21-character prefix plus 29 for the nested type name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("PagedResponseDTO.PageMetadata").append(')')
    }
}

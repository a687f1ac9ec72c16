/*
 * Converts CustomerPhoneNumber objects to and from JSON objects with six fixed keys. fromJson
 * matches each key against a prebuilt options table and hands values to one shared String adapter
 * or a Boolean adapter, then builds the object once the whole JSON object is read. toJson writes
 * the same six keys in the same order. Only primary is required: a JSON null or a missing key for
 * it raises an error, while the five string fields are not checked for null.
 */
package com.garmin.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Extends "com.squareup.moshi.JsonAdapter" to convert JSON directly to and from
 * objects of the type "CustomerPhoneNumber".
 */
class CustomerPhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<CustomerPhoneNumber>() {
    /**
     * Position in this list is the index selectName returns, so the order must match the when
     * branches in fromJson: 0 for type through 5 for primary.
     */
    private val options = JsonReader.Options.of(
        "type", "countryCode", "areaCode", "phoneNumber", "extension", "primary"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "primary")

    override fun fromJson(reader: JsonReader): CustomerPhoneNumber {
        var type: String? = null
        var countryCode: String? = null
        var areaCode: String? = null
        var phoneNumber: String? = null
        var extension: String? = null
        var primary: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader)
                1 -> countryCode = stringAdapter.fromJson(reader)
                2 -> areaCode = stringAdapter.fromJson(reader)
                3 -> phoneNumber = stringAdapter.fromJson(reader)
                4 -> extension = stringAdapter.fromJson(reader)
                5 -> {
                    primary = booleanAdapter.fromJson(reader)
                    // An explicit JSON null for primary fails here, while an absent key fails only
                    // after the loop ends.
                    if (primary == null) {
                        throw Util.unexpectedNull(
                            "primary", "primary", reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // primary is still null here only if its key never appeared, which raises a
        // missing-property error; if a key repeats, the last value read wins.
        return CustomerPhoneNumber(
            type = type,
            countryCode = countryCode,
            areaCode = areaCode,
            phoneNumber = phoneNumber,
            extension = extension,
            primary = primary ?: throw Util.missingProperty(
                "primary", "primary", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: CustomerPhoneNumber?) {
        // A null value is refused rather than written as JSON null, so nullable output needs a
        // nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        // Keys follow the order of options, and each of the five string fields is written every
        // time, whatever its value.
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value_.countryCode)
        writer.name("areaCode")
        stringAdapter.toJson(writer, value_.areaCode)
        writer.name("phoneNumber")
        stringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("extension")
        stringAdapter.toJson(writer, value_.extension)
        writer.name("primary")
        booleanAdapter.toJson(writer, value_.primary)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is only the builder's starting capacity, and it grows if the text is longer.
        return (StringBuilder(41)
            .append("GeneratedJsonAdapter(").append("CustomerPhoneNumber").append(')')
            .toString())
    }
}

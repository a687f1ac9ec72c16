/*
 * Reads and writes CreateExploreAccountResult as a JSON object with four capitalized keys.
 * fromJson matches each key against the options table and collects the values in local nullables.
 * It builds the result only after the object closes. The three flags must each appear and be
 * non-null, while JobID may be null or missing. toJson always emits all four keys in the same
 * order.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateExploreAccountResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<CreateExploreAccountResult>() {
    /**
     * Positions 0 to 3 are the when branch numbers in fromJson, so reordering this list requires
     * reordering those branches.
     */
    private val options: Options = Options.of(
        "Successful",
        "JobID",
        "LocationRequired",
        "NoValidDevices"
    )

    /**
     * One adapter serves all three flag fields, though it is registered under the first field's
     * name.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "successful")

    /**
     * Uses the boxed Integer type, so a JSON null for JobID can come back as null instead of
     * failing as a primitive int would.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "jobId")

    override fun fromJson(reader: JsonReader): CreateExploreAccountResult {
        reader.beginObject()
        var successful: Boolean? = null
        var jobId: Int? = null
        var locationRequired: Boolean? = null
        var noValidDevices: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    successful = booleanAdapter.fromJson(reader)
                    if (successful == null) {
                        throw Util.unexpectedNull("successful", "Successful", reader)
                    }
                }

                1 -> {
                    // No null check here, so an explicit null and an absent JobID both end up as a
                    // null jobId.
                    jobId = integerAdapter.fromJson(reader)
                }

                2 -> {
                    locationRequired = booleanAdapter.fromJson(reader)
                    if (locationRequired == null) {
                        throw Util.unexpectedNull(
                            "locationRequired", "LocationRequired",
                            reader
                        )
                    }
                }

                3 -> {
                    noValidDevices = booleanAdapter.fromJson(reader)
                    if (noValidDevices == null) {
                        throw Util.unexpectedNull(
                            "noValidDevices", "NoValidDevices",
                            reader
                        )
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown key's value is also consumed, so that hasNext and selectName see
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the flags are guarded: for example, a response with Successful and LocationRequired
        // but no NoValidDevices throws here.
        return CreateExploreAccountResult(
            successful ?: throw Util.missingProperty("successful", "Successful", reader),
            jobId,
            locationRequired
                ?: throw Util.missingProperty("locationRequired", "LocationRequired", reader),
            noValidDevices
                ?: throw Util.missingProperty("noValidDevices", "NoValidDevices", reader),
        )
    }

    /**
     * A null value is rejected outright; callers that need null output must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CreateExploreAccountResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Successful")
        booleanAdapter.toJson(writer, value_.successful)
        writer.name("JobID")
        // jobId goes to the nullable adapter even when it is null, so the JobID key is always
        // named.
        integerAdapter.toJson(writer, value_.jobId)
        writer.name("LocationRequired")
        booleanAdapter.toJson(writer, value_.locationRequired)
        writer.name("NoValidDevices")
        booleanAdapter.toJson(writer, value_.noValidDevices)
        writer.endObject()
    }

    /**
     * The capacity 48 matches the text length: 21 for the prefix, 26 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(48)
            .append("GeneratedJsonAdapter(")
            .append("CreateExploreAccountResult").append(')')
            .toString()
    }
}

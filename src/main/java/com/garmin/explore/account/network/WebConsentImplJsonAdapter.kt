/*
 * Converts WebConsentImpl to and from a JSON object with eleven keys named like its properties.
 * Each key is read through an adapter for its type that the constructor gets once from Moshi, and
 * several keys share the string and date adapters. Every property is nullable, so parsing never
 * rejects a missing or null key and just leaves that property null. Writing emits all eleven names
 * in the same order as options.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date
import java.util.UUID

internal class WebConsentImplJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebConsentImpl>() {
    /**
     * Each name's position here is the index selectName returns, and fromJson's branches 0 to 10
     * rely on it, so inserting a name in the middle would shift every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "consentTypeId",
            "correlationId",
            "createdDate",
            "id",
            "lastUpdatedDate",
            "locale",
            "referenceId",
            "referenceType",
            "sourceSystem",
            "state",
            "version",
        )

    private val consentTypeAdapter: JsonAdapter<ConsentType?> =
        moshi.adapter(
            ConsentType::class.java, emptySet(),
            "consentTypeId",
        )

    /**
     * Shared by correlationId, id, locale, referenceType, sourceSystem and version, although only
     * the first of these is passed as the name.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "correlationId",
    )

    /**
     * Used for both createdDate and lastUpdatedDate, so both keys are parsed by whatever Date
     * adapter this Moshi instance supplies.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(),
        "createdDate",
    )

    private val uuidAdapter: JsonAdapter<UUID?> = moshi.adapter(
        UUID::class.java, emptySet(),
        "referenceId",
    )

    private val consentStateAdapter: JsonAdapter<ConsentState?> =
        moshi.adapter(
            ConsentState::class.java,
            emptySet(),
            "state",
        )

    /**
     * Each local starts as null and changes only when its key is read, so an absent key and a JSON
     * null give the same result; a key seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): WebConsentImpl {
        var consentTypeId: ConsentType? = null
        var correlationId: String? = null
        var createdDate: Date? = null
        var id: String? = null
        var lastUpdatedDate: Date? = null
        var locale: String? = null
        var referenceId: UUID? = null
        var referenceType: String? = null
        var sourceSystem: String? = null
        var state: ConsentState? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> consentTypeId = consentTypeAdapter.fromJson(reader)

                1 -> correlationId = stringAdapter.fromJson(reader)

                2 -> createdDate = dateAdapter.fromJson(reader)

                3 -> id = stringAdapter.fromJson(reader)

                4 -> lastUpdatedDate =
                    dateAdapter.fromJson(reader)

                5 -> locale = stringAdapter.fromJson(reader)

                6 -> referenceId = uuidAdapter.fromJson(reader)

                7 -> referenceType =
                    stringAdapter.fromJson(reader)

                8 -> sourceSystem = stringAdapter.fromJson(reader)

                9 -> state = consentStateAdapter.fromJson(reader)

                10 -> version = stringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                else -> {}
            }
        }
        reader.endObject()
        // The arguments are positional and must follow the constructor's property order, which
        // matches options here.
        return WebConsentImpl(
            consentTypeId,
            correlationId,
            createdDate,
            id,
            lastUpdatedDate,
            locale,
            referenceId,
            referenceType,
            sourceSystem,
            state,
            version,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        webConsentImpl: WebConsentImpl?,
    ) {
        // A null value is rejected here; writing a nullable value needs the nullSafe() wrapper
        // that the message names.
        if (webConsentImpl == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties still have their names written, and whether such a key then appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("consentTypeId")
        consentTypeAdapter.toJson(
            writer,
            webConsentImpl.consentTypeId,
        )
        writer.name("correlationId")
        stringAdapter.toJson(
            writer,
            webConsentImpl.correlationId,
        )
        writer.name("createdDate")
        dateAdapter.toJson(
            writer,
            webConsentImpl.createdDate,
        )
        writer.name("id")
        stringAdapter.toJson(writer, webConsentImpl.id)
        writer.name("lastUpdatedDate")
        dateAdapter.toJson(
            writer,
            webConsentImpl.lastUpdatedDate,
        )
        writer.name("locale")
        stringAdapter.toJson(
            writer,
            webConsentImpl.locale,
        )
        writer.name("referenceId")
        uuidAdapter.toJson(
            writer,
            webConsentImpl.referenceId,
        )
        writer.name("referenceType")
        stringAdapter.toJson(
            writer,
            webConsentImpl.referenceType,
        )
        writer.name("sourceSystem")
        stringAdapter.toJson(
            writer,
            webConsentImpl.sourceSystem,
        )
        writer.name("state")
        consentStateAdapter.toJson(
            writer,
            webConsentImpl.state,
        )
        writer.name("version")
        stringAdapter.toJson(writer, webConsentImpl.version)
        writer.endObject()
    }

    /**
     * Capacity 36 equals the string length: 21 for the prefix, 14 for WebConsentImpl and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("WebConsentImpl")
        append(')')
    }
}

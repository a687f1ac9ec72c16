package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ContactsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Contacts>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("email", "fax", "mobile", "phone", "www")

    /**
     * Types.newParameterizedType keeps the element type, which Moshi needs to choose the element
     * adapter; a raw List class would carry no element type.
     */
    private val emailAdapter: JsonAdapter<List<Email>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Email::class.java), emptySet(), "email")

    private val faxAdapter: JsonAdapter<List<Fax>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Fax::class.java), emptySet(), "fax")

    private val mobileAdapter: JsonAdapter<List<Mobile>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Mobile::class.java), emptySet(), "mobile")

    private val phoneAdapter: JsonAdapter<List<Phone>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Phone::class.java), emptySet(), "phone")

    private val wwwAdapter: JsonAdapter<List<Www>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Www::class.java), emptySet(), "www")

    @Suppress("DEPRECATION")
    override fun toString(): String =
        buildString(30) {
            // The capacity of 30 matches the result's length: 21 + 8 + 1 characters.
            append("GeneratedJsonAdapter(").append("Contacts").append(')')
        }

    override fun fromJson(reader: JsonReader): Contacts {
        var email: List<Email>? = null
        var fax: List<Fax>? = null
        var mobile: List<Mobile>? = null
        var phone: List<Phone>? = null
        var www: List<Www>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys give -1 and are skipped, name first and then value, so extra fields
            // in the input are ignored. A key seen twice keeps its last list.
            when (reader.selectName(options)) {
                0 -> email = emailAdapter.fromJson(reader)
                1 -> fax = faxAdapter.fromJson(reader)
                2 -> mobile = mobileAdapter.fromJson(reader)
                3 -> phone = phoneAdapter.fromJson(reader)
                4 -> www = wwwAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Contacts(
            email = email,
            fax = fax,
            mobile = mobile,
            phone = phone,
            www = www
        )
    }

    override fun toJson(writer: JsonWriter, value: Contacts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value.email)
        writer.name("fax")
        faxAdapter.toJson(writer, value.fax)
        writer.name("mobile")
        mobileAdapter.toJson(writer, value.mobile)
        writer.name("phone")
        phoneAdapter.toJson(writer, value.phone)
        writer.name("www")
        wwwAdapter.toJson(writer, value.www)
        writer.endObject()
    }
}

/*
 * Converts AddressComponent to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against the options table, decodes its value through one of three delegate
 * adapters into a local variable, and builds the data class once the object closes. toJson hands
 * off to writeComponent, which emits all thirteen keys in a fixed order. country is the one
 * required property and is checked both while reading and at construction.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AddressComponentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressComponent>() {
  /**
   * selectName returns a key's position in this list, so each name's index must match its branch
   * in fromJson; for example, "adcode" sits at index 9 and lands in branch 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("province", "city", "district",
      "country", "country_code", "country_code_iso", "country_code_iso2", "city_level", "town", 
      "adcode", "street", "street_number", "distance")

  /**
   * This one adapter is reused for all nine nullable String properties, not just province.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "province")

  private val countryAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "country")

  /**
   * It is looked up with the boxed Integer type so the result is Int?, and it is reused for
   * city_level and adcode as well as country_code.
   */
  private val countryCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "country_code")

  public override fun toJson(writer: JsonWriter, value: AddressComponent?) {
    writeComponent(writer, value);
  }

  public override fun fromJson(reader: JsonReader): AddressComponent {
    // Each local starts as null, so a key missing from the input leaves its property null; a key
    // seen twice keeps its last value.
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var country: String? = null
    var countryCode: Int? = null
    var countryCodeIso: String? = null
    var countryCodeIso2: String? = null

    var cityLevel: Int? = null
    var town: String? = null
    var adcode: Int? = null
    var street: String? = null
    var streetNumber: String? = null
    var distance: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> province = this.stringAdapter.fromJson(reader)

        1 -> city = this.stringAdapter.fromJson(reader)

        2 -> district = this.stringAdapter.fromJson(reader)

        // An explicit JSON null for country fails here with the key named, rather than being
        // stored.
        3 -> country = this.countryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)

        4 -> countryCode = this.countryCodeAdapter.fromJson(reader)

        5 -> countryCodeIso = this.stringAdapter.fromJson(reader)

        6 -> countryCodeIso2 = this.stringAdapter.fromJson(reader)

        7 -> cityLevel = this.countryCodeAdapter.fromJson(reader)

        8 -> town = this.stringAdapter.fromJson(reader)

        9 -> adcode = this.countryCodeAdapter.fromJson(reader)

        10 -> street = this.stringAdapter.fromJson(reader)

        11 -> streetNumber = this.stringAdapter.fromJson(reader)

        12 -> distance = this.stringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // country can be null at this point only if the key never appeared, which raises a
    // missing-property error; every other property passes through as read.
    return AddressComponent(
        province = province,
        city = city,
        district = district,
        country = country ?: throw Util.missingProperty("country", "country", reader),
        country_code = countryCode,
        country_code_iso = countryCodeIso,
        country_code_iso2 = countryCodeIso2,
        city_level = cityLevel,
        town = town,
        adcode = adcode,
        street = street,
        street_number = streetNumber,
        distance = distance
    )
  }

  public fun writeComponent(writer: JsonWriter, component: AddressComponent?) {
    // The check runs before beginObject, so nothing partial is written for a null input.
    if (component == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is emitted, including null ones; whether a null entry actually appears depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("province")
    this.stringAdapter.toJson(writer, component.province)
    writer.name("city")
    this.stringAdapter.toJson(writer, component.city)
    writer.name("district")
    this.stringAdapter.toJson(writer, component.district)
    writer.name("country")
    this.countryAdapter.toJson(writer, component.country)
    writer.name("country_code")
    this.countryCodeAdapter.toJson(writer, component.country_code)
    writer.name("country_code_iso")
    this.stringAdapter.toJson(writer, component.country_code_iso)
    writer.name("country_code_iso2")
    this.stringAdapter.toJson(writer, component.country_code_iso2)

    writer.name("city_level")
    this.countryCodeAdapter.toJson(writer, component.city_level)
    writer.name("town")
    this.stringAdapter.toJson(writer, component.town)
    writer.name("adcode")
    this.countryCodeAdapter.toJson(writer, component.adcode)
    writer.name("street")
    this.stringAdapter.toJson(writer, component.street)
    writer.name("street_number")
    this.stringAdapter.toJson(writer, component.street_number)
    writer.name("distance")
    this.stringAdapter.toJson(writer, component.distance)
    writer.endObject()
  }

  /**
   * The capacity of 38 is the exact result length: 21 for "GeneratedJsonAdapter(", 16 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("AddressComponent").append(')')
  }
}

/*
 * Reads and writes HereResultItem as a JSON object through Moshi, with the same layout as
 * HereLookupModelJsonAdapter except that href takes the place of categories. Nested adapters are
 * resolved once in the constructor. fromJson fills locals from matched names and then builds the
 * item, and it fails if id or title is missing or null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HereResultItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HereResultItem>() {
  /**
   * The positions in this list are the indexes used by the when branches below, so href is index 1
   * and resultType is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "href",
      "contacts", "id", "position", "resultType", "title")

  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
      emptySet(), "address")

  /**
   * This nullable String adapter is reused for both href and resultType, when reading and when
   * writing.
   */
  private val hrefAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "href")

  private val contactsAdapter: JsonAdapter<List<Contacts>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Contacts::class.java), emptySet(),
      "contacts")

  /**
   * Also used for title, so a JSON null for either id or title is rejected.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position?> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  override fun fromJson(reader: JsonReader): HereResultItem {
    reader.beginObject()
    var address: Address? = null
    var href: String? = null
    var contacts: List<Contacts>? = null
    var id: String? = null
    var position: Position? = null
    var resultType: String? = null
    var title: String? = null
    // An unrecognised name is skipped together with its whole value, so extra fields such as
    // nested objects do not break parsing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown property: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> address = addressAdapter.fromJson(reader)
        1 -> href = hrefAdapter.fromJson(reader)
        2 -> contacts = contactsAdapter.fromJson(reader)
        3 -> id = idAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> position = positionAdapter.fromJson(reader)
        5 -> resultType = hrefAdapter.fromJson(reader)
        6 -> title = idAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        else -> {}
      }
    }
    reader.endObject()
    // {"id":"x","title":"y","href":null} gives an item whose optional properties are all null.
    // Leaving out title throws missingProperty here, after the whole object has already been read.
    return HereResultItem(
        address = address,
        href = href,
        contacts = contacts,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position,
        resultType = resultType,
        title = title ?: throw Util.missingProperty("title", "title", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: HereResultItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("href")
    hrefAdapter.toJson(writer, value_.href)
    writer.name("contacts")
    contactsAdapter.toJson(writer, value_.contacts)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("resultType")
    hrefAdapter.toJson(writer, value_.resultType)
    writer.name("title")
    idAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * 36 = 21 prefix characters + 14 for the type name + 1 closing parenthesis, which is the exact
   * length of the result.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("HereResultItem").append(')')
  }
}

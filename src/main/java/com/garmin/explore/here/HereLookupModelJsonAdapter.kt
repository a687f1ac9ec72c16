/*
 * Converts HereLookupModel to and from a JSON object with Moshi. The constructor resolves one
 * nested adapter per property type. fromJson matches each incoming name against the options table
 * and stores the value in a local, then builds the model. id and title must be present and
 * non-null, and the other five may be absent or null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HereLookupModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HereLookupModel>() {
  /**
   * selectName returns the position of a name in this list, so the when branches in fromJson must
   * keep the same numbering; reordering names here alone would send values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "categories",
      "contacts", "id", "position", "resultType", "title")

  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
      emptySet(), "address")

  private val categoriesAdapter: JsonAdapter<List<Category>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(),
      "categories")

  private val contactsAdapter: JsonAdapter<List<Contacts>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Contacts::class.java), emptySet(),
      "contacts")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position?> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val resultTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "resultType")

  override fun fromJson(reader: JsonReader): HereLookupModel {
    reader.beginObject()
    var address: Address? = null
    var categories: List<Category>? = null
    var contacts: List<Contacts>? = null
    var id: String? = null
    var position: Position? = null
    var resultType: String? = null
    var title: String? = null
    // Names may come in any order, and a repeated name overwrites the earlier value, so the last
    // one wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown property: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> address = addressAdapter.fromJson(reader)
        1 -> categories = categoriesAdapter.fromJson(reader)
        2 -> contacts = contactsAdapter.fromJson(reader)
        // An explicit JSON null for id fails here with unexpectedNull, while an absent id is
        // caught later by missingProperty.
        3 -> id = idAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> position = positionAdapter.fromJson(reader)
        5 -> resultType = resultTypeAdapter.fromJson(reader)
        6 -> title = idAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        else -> {}
      }
    }
    reader.endObject()
    // Absent optional properties stay null: {"id":"a","title":"b"} gives a model with only id and
    // title set, while {"id":"a"} throws missingProperty for title.
    return HereLookupModel(
        address = address,
        categories = categories,
        contacts = contacts,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        position = position,
        resultType = resultType,
        title = title ?: throw Util.missingProperty("title", "title", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: HereLookupModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven names are written even when a value is null; whether a null entry shows up depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("categories")
    categoriesAdapter.toJson(writer, value_.categories)
    writer.name("contacts")
    contactsAdapter.toJson(writer, value_.contacts)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("resultType")
    resultTypeAdapter.toJson(writer, value_.resultType)
    writer.name("title")
    idAdapter.toJson(writer, value_.title)
    writer.endObject()
  }

  /**
   * Capacity 37 is exactly the result length: 21 characters of prefix, 15 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("HereLookupModel").append(')')
  }
}

/*
 * Converts a category between JSON and Category. fromJson reads "id", "name" and "primary" into
 * nullable locals in any order and skips other keys. It never throws for absent or null fields, so
 * {} decodes to Category(null, null, null). toJson writes all three keys through the same
 * adapters.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "primary")

  /**
   * Nullable string adapter shared by id and name.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * javaObjectType selects the boxed Boolean, so a null "primary" can be represented.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primary")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Category").append(')')
    }

  public override fun toJson(writer: JsonWriter, value: Category?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("name")
    this.stringAdapter.toJson(writer, value.name)
    writer.name("primary")
    this.booleanAdapter.toJson(writer, value.primary)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): Category {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var primary: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> id = this.stringAdapter.fromJson(reader)
        1 -> name = this.stringAdapter.fromJson(reader)
        2 -> primary = this.booleanAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }}
    // No required-field checks follow, and a repeated key keeps its last value.
    reader.endObject()
    return Category(
        id = id,
        name = name,
        primary = primary
    )
  }
}

/*
 * Converts Mobile to and from a JSON object with Moshi. fromJson collects categories, label and
 * value in any order and skips unknown names, then constructs the Mobile. toJson writes the three
 * names back in a fixed order. Only value is required and it must be non-null.
 */
package com.garmin.explore.here

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Mobile>() {
  /**
   * This order gives the selectName indexes 0 to 2 that fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories", "label",
      "value")

  private val categoriesAdapter: JsonAdapter<List<Category>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(),
      "categories")

  private val labelAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "label")

  private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "value")

  override fun fromJson(reader: JsonReader): Mobile {
    reader.beginObject()
    var categories: List<Category>? = null
    var label: String? = null
    var value: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown property: skip its name and value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> categories = categoriesAdapter.fromJson(reader)
        1 -> label = labelAdapter.fromJson(reader)
        // A JSON null for value throws unexpectedNull at once, while a missing value only fails
        // after endObject, in the constructor call.
        2 -> value = valueAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("value__", "value", reader)
        else -> {}
      }
    }
    reader.endObject()
    // {"value":"x","extra":1} yields Mobile(null, null, "x") with extra skipped.
    return Mobile(
        categories = categories,
        label = label,
        value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: Mobile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    categoriesAdapter.toJson(writer, value_.categories)
    writer.name("label")
    labelAdapter.toJson(writer, value_.label)
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * 28 is the exact length of the result: 21 + 6 + 1.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Mobile").append(')')
  }
}

/*
 * Converts WebCollectionPartJson to and from a JSON object, handing each value to an adapter
 * obtained from Moshi. Reading fills nullable locals plus a bit mask that records which defaulted
 * parameters were present. When both were seen, the primary constructor is called; otherwise the
 * Kotlin synthetic defaults constructor is looked up by reflection, cached, and given the mask so
 * that absent values take their defaults. Writing sends the five names in a fixed order.
 */
package com.garmin.explore.sync.json

import com.garmin.explore.sync.json.WebCollectionPartJson.Item
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class WebCollectionPartJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WebCollectionPartJson>() {
  /**
   * Each name's position in this list is the index selectName returns in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Derived", "TimeStamp", "PartType", "IncludedItems", "Name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "derived")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "timeStamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "partType")

  private val listAdapter: JsonAdapter<List<Item>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Item::class.java),
      emptySet(), "includedItems")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WebCollectionPartJson")
      append(')') }

  @Volatile
  private var constructorRef: Constructor<WebCollectionPartJson>? = null

  override fun fromJson(reader: JsonReader): WebCollectionPartJson {
    var derived: Boolean? = null
    var timeStamp: Date? = null
    var partType: Int? = null
    var includedItems: List<Item>? = null
    var name: String? = null
    // All bits start set, meaning every parameter uses its default; bits 3 and 4 belong to
    // includedItems and name, the fourth and fifth constructor parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> derived = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("derived",
            "Derived", reader)
        1 -> timeStamp = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
            "TimeStamp", reader)
        2 -> partType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partType",
            "PartType", reader)
        // There is no null check here, so a null result is stored as is and still clears bit 3,
        // which marks the value as supplied.
        3 -> {
          includedItems = listAdapter.fromJson(reader)
          // $mask = $mask and ((1 shl argumentIndex).inv())
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          name = stringAdapter.fromJson(reader)
          // $mask = $mask and ((1 shl argumentIndex).inv())
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 is -1 with bits 3 and 4 cleared, so this holds only when both optional keys
    // appeared; for example, if only "Name" came, mask0 is 0xffffffef and the reflective branch
    // runs.
    if (mask0 == 0xffffffe7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return WebCollectionPartJson(
          derived = derived ?: throw Util.missingProperty("derived", "Derived", reader),
          timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
          partType = partType ?: throw Util.missingProperty("partType", "PartType", reader),
          includedItems = includedItems,
          name = name
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WebCollectionPartJson> = this.constructorRef ?:
          WebCollectionPartJson::class.java.getDeclaredConstructor(Boolean::class.java,
          Date::class.java, Int::class.java, List::class.java, String::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required values are still checked before the call; the trailing mask makes the constructor
      // substitute the default for each parameter whose bit is still set, and the marker slot
      // receives null.
      return localConstructor.newInstance(
          derived ?: throw Util.missingProperty("derived", "Derived", reader),
          timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
          partType ?: throw Util.missingProperty("partType", "PartType", reader),
          includedItems,
          name,
          mask0,
          null
      )
    }
  }

  /**
   * Null optional properties are handed to their adapters rather than skipped here, so whether
   * those keys appear depends on how the writer treats nulls.
   */
  override fun toJson(writer: JsonWriter, value: WebCollectionPartJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Derived")
    booleanAdapter.toJson(writer, value.derived)
    writer.name("TimeStamp")
    dateAdapter.toJson(writer, value.timeStamp)
    writer.name("PartType")
    intAdapter.toJson(writer, value.partType)
    writer.name("IncludedItems")
    listAdapter.toJson(writer, value.includedItems)
    writer.name("Name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}

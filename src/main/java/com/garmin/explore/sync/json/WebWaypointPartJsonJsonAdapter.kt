/*
 * Converts WebWaypointPartJson to and from a JSON object with Moshi. fromJson reads keys in any
 * order into locals and requires Derived, TimeStamp and PartType. It records in a bit mask which
 * of the eight optional keys appeared. If all eight appeared it calls the constructor directly;
 * otherwise it calls a cached reflective constructor that applies the defaults for the missing
 * ones. toJson emits the keys in a fixed order, and each value goes through an adapter fetched
 * once when the adapter is built.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

public class WebWaypointPartJsonJsonAdapter(moshi: Moshi) : JsonAdapter<WebWaypointPartJson>() {
  /**
   * The index of each name is what selectName returns, so this order must match the when branches
   * in fromJson. SpatialRefSystem is the JSON key for the coordinateSystem property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Derived",
      "TimeStamp",
      "PartType",
      "Latitude",
      "Longitude",
      "SpatialRefSystem",
      "CreateDate",
      "Elevation",
      "Name",
      "IconIndex",
      "Text")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "derived")

  private val timeStampAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "timeStamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "partType")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "latitude")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "coordinateSystem")

  private val createDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "createDate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * This is filled on the first use of the mask path. Two threads may both look the constructor
   * up, but each finds the same one, so the race only repeats work.
   */
  @Volatile
  private var constructorCache: Constructor<WebWaypointPartJson>? = null

  public override fun fromJson(reader: JsonReader): WebWaypointPartJson {
    reader.beginObject()
    // All 32 bits start set, and each optional key that is read clears its own bit, from Latitude
    // at bit 3 to Text at bit 10. Bits 0 to 2, for the required fields, are never cleared.
    var mask = -1
    var derived: Boolean? = null
    var timeStamp: Date? = null
    var partType: Int? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var coordinateSystem: Int? = null
    var createDate: Date? = null
    var elevation: Double? = null
    var name: String? = null
    var iconIndex: Int? = null
    var text: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required key fails at once. A repeated key simply overwrites the
          // earlier value.
          derived = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("derived",
              "Derived", reader)
        }
        1 -> {
          timeStamp = timeStampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
              "TimeStamp", reader)
        }
        2 -> {
          partType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partType",
              "PartType", reader)
        }
        3 -> {
          // An explicit JSON null still clears the bit, so the part gets null rather than the
          // default for that property.
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          coordinateSystem = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          createDate = createDateAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          elevation = nullableDoubleAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          iconIndex = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff807 has only bits 3 to 10 cleared, which means all eight optional keys were seen. For
    // example, with only Latitude and Longitude present the mask is 0xffffffe7, which fails this
    // check and takes the else branch.
    if (mask == 0xfffff807.toInt()) {
      // A required value that never appeared throws missingProperty here, after the whole object
      // has been consumed.
      return WebWaypointPartJson(
          derived = derived ?: throw Util.missingProperty("derived", "Derived", reader),
          timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
          partType = partType ?: throw Util.missingProperty("partType", "PartType", reader),
          latitude = latitude,
          longitude = longitude,
          coordinateSystem = coordinateSystem,
          createDate = createDate,
          elevation = elevation,
          name = name,
          iconIndex = iconIndex,
          text = text
      )
    } else {
      // The parameter list is the eleven properties plus an Int mask and a marker. For each bit
      // still set in the mask, the constructor uses that property's default instead of the null
      // passed for it.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorCache ?:
          WebWaypointPartJson::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE,
          Date::class.java, java.lang.Integer.TYPE, java.lang.Double::class.java,
          java.lang.Double::class.java, java.lang.Integer::class.java, Date::class.java,
          java.lang.Double::class.java, String::class.java, java.lang.Integer::class.java,
          String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorCache = it
      }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          derived ?: throw Util.missingProperty("derived", "Derived", reader),
          timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp", reader),
          partType ?: throw Util.missingProperty("partType", "PartType", reader),
          latitude,
          longitude,
          coordinateSystem,
          createDate,
          elevation,
          name,
          iconIndex,
          text,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: WebWaypointPartJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Derived")
    booleanAdapter.toJson(writer, value.derived)
    writer.name("TimeStamp")
    timeStampAdapter.toJson(writer, value.timeStamp)
    writer.name("PartType")
    intAdapter.toJson(writer, value.partType)
    writer.name("Latitude")
    // A null optional value goes through nullValue. Whether the key is then written with null or
    // dropped depends on the writer's serializeNulls setting.
    nullableDoubleAdapter.toJson(writer, value.latitude)
    writer.name("Longitude")
    nullableDoubleAdapter.toJson(writer, value.longitude)
    writer.name("SpatialRefSystem")
    nullableIntAdapter.toJson(writer, value.coordinateSystem)
    writer.name("CreateDate")
    createDateAdapter.toJson(writer, value.createDate)
    writer.name("Elevation")
    nullableDoubleAdapter.toJson(writer, value.elevation)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("IconIndex")
    nullableIntAdapter.toJson(writer, value.iconIndex)
    writer.name("Text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.endObject()
  }

  /**
   * 41 is the exact length of GeneratedJsonAdapter(WebWaypointPartJson), so the builder never has
   * to grow.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WebWaypointPartJson").append(')') }
}

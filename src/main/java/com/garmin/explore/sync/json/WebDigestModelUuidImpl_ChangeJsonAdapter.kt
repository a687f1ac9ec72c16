/*
 * Converts WebDigestModelUuidImpl.Change to and from a JSON object with keys Derived, PartType and
 * TimeStamp, each handled by an adapter obtained from Moshi. While reading, a bit mask records
 * whether Derived appeared, since it is the only parameter with a default. If it appeared, the
 * constructor is called directly. If not, Kotlin's defaults constructor is looked up once by
 * reflection, cached, and called with the mask so that Derived takes its default. PartType and
 * TimeStamp are required, and an explicit null for any key fails the read.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.util.Date
import com.squareup.moshi.internal.Util

class WebDigestModelUuidImpl_ChangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebDigestModelUuidImpl.Change>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Derived", "PartType",
      "TimeStamp")

  private val derivedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "derived")

  private val partTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "partType")

  private val timeStampAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "timeStamp")

  /**
   * Holds the defaults constructor after the first reflective lookup so later reads skip
   * getDeclaredConstructor; Volatile makes a value stored by one thread visible to others.
   */
  @Volatile
  private var constructorCache: Constructor<WebDigestModelUuidImpl.Change>? = null

  override fun fromJson(reader: JsonReader): WebDigestModelUuidImpl.Change {
    var derived: Boolean? = false
    var partType: Int? = null
    var timeStamp: Date? = null
    // Each set bit marks a parameter that should take its default; bit 0 is Derived, the first
    // constructor parameter, and it starts set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          derived = derivedAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("derived", "Derived", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> partType = partTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("partType", "PartType", reader)
        2 -> timeStamp = timeStampAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeStamp", "TimeStamp", reader)
      }
    }
    reader.endObject()
    // Only bit 0 is ever cleared, so -2 means Derived was present; an object with PartType and
    // TimeStamp but no Derived leaves the mask at -1 and takes the reflective branch.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      WebDigestModelUuidImpl.Change(
          derived = derived!!,
          partType = partType ?: throw Util.missingProperty("partType", "PartType",
              reader),
          timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp",
              reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WebDigestModelUuidImpl.Change> =
          this.constructorCache ?: WebDigestModelUuidImpl.Change::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Date::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorCache = it }
      // Arguments follow the declared parameters, then the mask and a null marker; the false
      // passed for Derived is ignored because its mask bit is still set.
      localConstructor.newInstance(
          derived,
          partType ?: throw Util.missingProperty("partType", "PartType",
              reader),
          timeStamp ?: throw Util.missingProperty("timeStamp", "TimeStamp",
              reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WebDigestModelUuidImpl.Change?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Derived")
    derivedAdapter.toJson(writer, value.derived)
    writer.name("PartType")
    partTypeAdapter.toJson(writer, value.partType)
    writer.name("TimeStamp")
    timeStampAdapter.toJson(writer, value.timeStamp)
    writer.endObject()
  }

  /**
   * 51 is the 21-character prefix, plus the 29-character type name, plus the parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("WebDigestModelUuidImpl.Change").append(')') }
}

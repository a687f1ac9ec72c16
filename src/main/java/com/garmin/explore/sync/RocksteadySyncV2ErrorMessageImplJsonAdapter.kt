/*
 * Converts a JSON error body with the keys Message, MessageDetail, Description, Code and Entities
 * to and from RocksteadySyncV2ErrorMessageImpl. fromJson makes one pass over the object and keeps
 * each value it matches in a nullable local. It builds the result only after endObject and
 * requires both Message and Entities. Whichever adapter the Moshi instance supplies for
 * EntityValidation reads and writes the entries of Entities. toJson writes all five keys in a
 * fixed order.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class RocksteadySyncV2ErrorMessageImplJsonAdapter(moshi: Moshi) :
    JsonAdapter<RocksteadySyncV2ErrorMessageImpl>() {
  /**
   * selectName returns an index into this list, and the branches of the when in fromJson depend on
   * it, so reordering the names would send values to the wrong fields. Matching is exact and
   * case-sensitive.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Message", "MessageDetail",
      "Description", "Code", "Entities")

  /**
   * This adapter reads only Message. It can still return null for a JSON null, which is why the
   * explicit check after the read is there.
   */
  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * MessageDetail and Description share this adapter, and either one may be null or absent.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "messageDetail")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null in Code becomes a null code
   * instead of an error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  /**
   * The List type is built at runtime because generic element types are erased on the JVM.
   */
  private val entitiesAdapter: JsonAdapter<List<RocksteadySyncV2ErrorMessageImpl.EntityValidation>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      RocksteadySyncV2ErrorMessageImpl.EntityValidation::class.java), emptySet(), "entities")

  public override fun fromJson(reader: JsonReader): RocksteadySyncV2ErrorMessageImpl {
    reader.beginObject()
    var message: String? = null
    var messageDetail: String? = null
    var description: String? = null
    var code: Int? = null
    var entities: List<RocksteadySyncV2ErrorMessageImpl.EntityValidation>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = messageAdapter.fromJson(reader)
          // An explicit null is rejected at once and reported with both the Kotlin and JSON names,
          // for example unexpectedNull("message", "Message").
          if (message == null) {
            throw Util.unexpectedNull("message", "Message", reader)
          }
        }
        1 -> messageDetail = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> code = nullableIntAdapter.fromJson(reader)
        4 -> {
          entities = entitiesAdapter.fromJson(reader)
          if (entities == null) {
            throw Util.unexpectedNull("entities", "Entities", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which produces missingProperty. If a key
    // appears twice, the later value overwrites the earlier one.
    return RocksteadySyncV2ErrorMessageImpl(
        message = message ?: throw Util.missingProperty("message", "Message", reader),
        messageDetail = messageDetail,
        description = description,
        code = code,
        entities = entities ?: throw Util.missingProperty("entities", "Entities", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: RocksteadySyncV2ErrorMessageImpl?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Message")
    messageAdapter.toJson(writer, `value`.message)
    writer.name("MessageDetail")
    nullableStringAdapter.toJson(writer, `value`.messageDetail)
    writer.name("Description")
    nullableStringAdapter.toJson(writer, `value`.description)
    writer.name("Code")
    nullableIntAdapter.toJson(writer, `value`.code)
    writer.name("Entities")
    entitiesAdapter.toJson(writer, `value`.entities)
    writer.endObject()
  }

  /**
   * The capacity of 54 is the exact text length: 21 characters for "GeneratedJsonAdapter(", 32 for
   * the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("RocksteadySyncV2ErrorMessageImpl")
          .append(')')
    }
}

/*
 * Converts WebDigestModelUuidImpl.ChangeSetJson to and from a JSON object with keys UUID, Changes
 * and Delete, passing each value to an adapter obtained from Moshi. While reading, bits 1 and 2 of
 * a mask record whether Changes and Delete appeared, since these are the two parameters with
 * defaults. When both appeared, the constructor is called directly; otherwise the cached defaults
 * constructor is invoked with the mask. UUID is required on both paths.
 */
package com.garmin.explore.sync.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.UUID
import com.squareup.moshi.internal.Util

class WebDigestModelUuidImpl_ChangeSetJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebDigestModelUuidImpl.ChangeSetJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "Changes", "Delete")

  private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "uuid")

  private val changesAdapter: JsonAdapter<List<WebDigestModelUuidImpl.Change>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WebDigestModelUuidImpl.Change::class.java), emptySet(), "changes")

  /**
   * Uses the boxed Boolean type so that Delete can hold null.
   */
  private val deletedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "deleted")

  @Volatile
  private var constructorCache: Constructor<WebDigestModelUuidImpl.ChangeSetJson>? = null

  override fun fromJson(reader: JsonReader): WebDigestModelUuidImpl.ChangeSetJson {
    var uuid: UUID? = null
    var changes: List<WebDigestModelUuidImpl.Change>? = null
    var deleted: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> uuid = uuidAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uuid", "UUID", reader)
        1 -> {
          changes = changesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("changes", "Changes", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          // An explicit null is kept and still clears bit 2, giving the same null as the default,
          // whereas a null Changes fails the read.
          deleted = deletedAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared (6 subtracted), so this branch needs both the
    // Changes and Delete keys. With only one of them present the mask is -3 or -5, and reflection
    // supplies the other default.
    return if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      WebDigestModelUuidImpl.ChangeSetJson(
          uuid = uuid ?: throw Util.missingProperty("uuid", "UUID", reader),
          changes = changes as List<WebDigestModelUuidImpl.Change>,
          deleted = deleted
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WebDigestModelUuidImpl.ChangeSetJson> =
          this.constructorCache ?: WebDigestModelUuidImpl.ChangeSetJson::class.java.getDeclaredConstructor(
          UUID::class.java, List::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorCache = it }
      // Changes may still be null here; because its bit is set, the defaults constructor
      // substitutes its empty list.
      localConstructor.newInstance(
          uuid ?: throw Util.missingProperty("uuid", "UUID", reader),
          changes,
          deleted,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WebDigestModelUuidImpl.ChangeSetJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    uuidAdapter.toJson(writer, value.uuid)
    writer.name("Changes")
    changesAdapter.toJson(writer, value.changes)
    writer.name("Delete")
    deletedAdapter.toJson(writer, value.deleted)
    writer.endObject()
  }

  /**
   * 58 is the 21-character prefix, plus the 36-character type name, plus the parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("WebDigestModelUuidImpl.ChangeSetJson").append(')') }
}

/*
 * Reads JSON into plain Kotlin values: arrays become ArrayLists, objects become HashMaps keyed by
 * name, and numbers stay Long when they are integral. Writing is handed to Gson's stock adapter
 * for Any. The companion factory applies this adapter to any type whose raw class is a Map, which
 * is how JSONUtil's getGson installs it.
 */
package com.garmin.realtimesettings.app.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class GSONDeserializer : TypeAdapter<Any?>() {
  /**
   * Built from a plain Gson, so writes follow that instance's default settings rather than those
   * of the Gson that owns this adapter.
   */
  private val delegate: TypeAdapter<Any?> =
    Gson().getAdapter(Any::class.java)

  @Throws(IOException::class)
  override fun read(`in`: JsonReader?): Any? {
    if (`in` == null) return null
    // Each array element and object value is read by calling read again, so nested lists and maps
    // follow the same rules at every depth.
    when (`in`.peek()) {
      JsonToken.BEGIN_ARRAY -> {
        val list: MutableList<Any?> = ArrayList()
        `in`.beginArray()
        while (`in`.hasNext()) {
          list.add(read(`in`))
        }
        `in`.endArray()
        return list
      }

      JsonToken.BEGIN_OBJECT -> {
        val map: MutableMap<String, Any?> = HashMap()
        `in`.beginObject()
        while (`in`.hasNext()) {
          // A repeated key keeps the last value read, since each assignment overwrites the entry.
          map[`in`.nextName()] = this.read(`in`)
        }
        `in`.endObject()
        return map
      }

      JsonToken.STRING -> return `in`.nextString()
      JsonToken.NUMBER -> {
        val dbl = `in`.nextString()
        // Integers stay integral rather than all becoming Double: "3" gives 3L and "3.5" gives
        // 3.5. A number that is not a valid Long, such as "1e3", becomes Double too.
        return if (dbl.indexOf('.') != -1) dbl.toDouble() else dbl.toLongOrNull() ?: dbl.toDouble()
      }

      JsonToken.BOOLEAN -> return `in`.nextBoolean()
      JsonToken.NULL -> {
        `in`.nextNull()
        return null
      }

      else -> throw IllegalStateException()
    }
  }

  @Throws(IOException::class)
  override fun write(out: JsonWriter?, value: Any?) {
    this.delegate.write(out, value)
  }

  companion object {
    val TYPE_ADAPTER_FACTORY: TypeAdapterFactory = object : TypeAdapterFactory {
      override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        if (MutableMap::class.java.isAssignableFrom(type.rawType)) {
          return GSONDeserializer() as TypeAdapter<T>?
        }
        // Returning null for non-map types lets Gson fall back to its other adapters.
        return null
      }
    }
  }
}

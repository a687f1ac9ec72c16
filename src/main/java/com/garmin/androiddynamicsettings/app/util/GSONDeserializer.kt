/*
 * Turns any JSON value into plain Kotlin collections and scalars: arrays become ArrayList, objects
 * become HashMap keyed by field name, and strings, numbers, booleans and null become their Kotlin
 * values. read calls itself for each nested value, so one call consumes exactly one complete value
 * from the reader. write hands off to Gson's built-in adapter for Any. The companion factory makes
 * Gson use this adapter wherever a Map type is requested.
 */
package com.garmin.androiddynamicsettings.app.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.ArrayList
import java.util.HashMap

class GSONDeserializer : TypeAdapter<Any?>() {
    /**
     * Set once in init from a fresh Gson and used only by write.
     */
    private val objectAdapter: TypeAdapter<Any?>

    override fun read(reader: JsonReader?): Any? {
        if (reader == null) return null
        val token = reader.peek()
        return when(token) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()

                while (reader.hasNext()) {
                    list.add(read(reader))
                }

                reader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = HashMap<String, Any?>()
                reader.beginObject()

                while (reader.hasNext()) {
                    // Kotlin evaluates the key before the value, so the field name is consumed
                    // before its value is read; a repeated key keeps its last value.
                    map[reader.nextName()] = read(reader)
                }

                reader.endObject()
                map
            }
            JsonToken.STRING -> reader.nextString()
            JsonToken.NUMBER -> {
                // Numbers with a decimal point, or that are not a valid Long, become Double; all others Long
                val next = reader.nextString()
                // For example "3.0" gives 3.0 and "42" gives 42L, while "1e3" has no dot, fails
                // toLongOrNull and gives 1000.0.
                if (next.indexOf('.') != -1) {
                    next.toDouble()
                } else {
                    next.toLongOrNull() ?: next.toDouble()
                }
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> throw IllegalStateException()
        }
    }

    override fun write(writer: JsonWriter?, value: Any?) = objectAdapter.write(writer, value)

    companion object {
        // Handles every Map type with this adapter
        val deserializerFactory = object : TypeAdapterFactory {
            override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
                val rawType = type.rawType
                // Returning null for any other type lets Gson try its remaining factories.
                return if (Map::class.java.isAssignableFrom(rawType)) {
                    @Suppress("UNCHECKED_CAST")
                    GSONDeserializer() as TypeAdapter<T>
                } else null
            }
        }
    }
    init {
        objectAdapter = Gson().getAdapter(Any::class.java)
    }
}

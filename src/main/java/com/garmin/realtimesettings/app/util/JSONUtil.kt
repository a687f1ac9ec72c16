/*
 * Turns JSON text into Gson trees, lists of maps or single maps, and turns maps back into JSON
 * text. List and map parsing goes through getGson, whose factory routes every Map target to
 * GSONDeserializer, so numbers come back as Long or Double and nested objects as HashMaps. Parse
 * failures in getList and getNullableValueDictionary are logged and replaced by empty results.
 */
package com.garmin.realtimesettings.app.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import org.json.JSONArray

class JSONUtil {
  companion object {
    private val logger=LogUtil("JSONUtil");

    /**
     * Retrieve a gson with a registered [com.garmin.realtimesettings.app.util.GSONDeserializer]
     * for the Map type.
     */
    private fun getGson(): Gson {
      // A new Gson is built on each call; pretty printing affects only output, not parsing.
      return GsonBuilder()
        .registerTypeAdapterFactory(GSONDeserializer.TYPE_ADAPTER_FACTORY)
        .setPrettyPrinting()
        .create()
    }


    fun getJsonFromString(jsonString: String): JsonObject {
      // Uses a plain Gson with no custom factory; malformed text is not caught here, so the Gson
      // exception reaches the caller.
      return Gson().fromJson(jsonString, JsonObject::class.java)
    }

    @SuppressWarnings
    fun getList(json: JSONArray): List<HashMap<String, Any?>> {
      try {
        // Re-parses the array's text, so each object element becomes a HashMap built by
        // GSONDeserializer; an IllegalStateException is logged and turns into an empty list.
        val value = getGson().fromJson<List<HashMap<String, Any?>>>(
          json.toString(),
          object : TypeToken<List<HashMap<String, Any>>>() {}.type
        )
        return value
      } catch (e: IllegalStateException) {
        logger.e("Could not parse the JSON $json")
        return listOf()
      }
    }

    /**
     * Serialize a map to JSON.
     */
    fun getMapToJson(map: MutableMap<String, Any?>): String {
      // serializeNulls keeps keys whose value is null, so a map of a to null gives {"a":null}
      // rather than {}.
      return GsonBuilder().serializeNulls().create().toJson(map)
    }

    /**
     * Same parsing as getList, but for a single object; on IllegalStateException or
     * JsonSyntaxException it returns an empty map.
     */
    fun getNullableValueDictionary(json: Any): HashMap<String, Any?> {
      return try {
        // json can be anything whose toString is JSON text, such as a String or a JSONObject.
        val value = getGson().fromJson<HashMap<String, Any?>>(
          json.toString(),
          object : TypeToken<HashMap<String, Any?>>() {}.type
        )
        value
      } catch (e: IllegalStateException) {
        logger.e("Could not parse the JSON $json")
        hashMapOf()
      } catch (e: JsonSyntaxException) {
        logger.e("Could not parse the JSON $json")
        hashMapOf()
      }
    }

  }
}

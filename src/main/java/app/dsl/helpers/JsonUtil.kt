/*
 * Compares and converts settings JSON. calculateSettingsDiff walks every key of the updated object
 * and recurses into nested objects. It compares arrays as string lists through toStringList and
 * listsDiffer, and compares other values directly. It returns only the keys whose values changed,
 * or null when none did. parseList and parseMap turn JSON text into Gson-built lists and maps
 * using GSONDeserializer's adapter factory, and toJson turns a map back into text.
 */
package app.dsl.helpers

import com.garmin.androiddynamicsettings.app.util.GSONDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class JsonUtil private constructor() {
    companion object JsonHelper {
        private val logger = SettingsLogger("JSONUtil")

        /**
         * Reports a difference when the sizes differ. Otherwise it copies list1 into a set and
         * removes everything in list2, so neither order nor repeat counts are compared: [a, a, b]
         * against [a, b, b] yields false.
         */
        fun listsDiffer(list1: List<*>, list2: List<Any?>): Boolean {
            if (list1.size != list2.size) {
                return true
            } else {
                val distinctList1 = HashSet(list1)
                distinctList1.removeAll(list2)
                return distinctList1.size > 0
            }
        }

        /**
         * Keys that exist only in the original are never visited, so removed keys do not appear in
         * the result. A nested object yields a nested map of its changes, and an array yields the
         * whole updated JSONArray. A plain value yields its toString, or null when the update is
         * JSONObject.NULL. Any JSONException is rethrown as a new one with a fixed message.
         */
        @Throws(JSONException::class)
        fun calculateSettingsDiff(originalUserDTO: String, updatedUserDTO: String): HashMap<String?, Any?>? {
            val resultChanges = HashMap<String?, Any?>()

            try {
                val originalObject = JSONObject(originalUserDTO)
                val changedObject = JSONObject(updatedUserDTO)
                val keys = changedObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // A key that is new in the update gets a null original, which falls to the
                    // plain comparison below and is recorded as changed.
                    val originalValue = if (originalObject.has(key)) originalObject[key] else null
                    val simpleModifiedValue = changedObject[key]
                    if (originalValue is JSONObject && simpleModifiedValue is JSONObject) {
                        // The nested call returns null when the two sub-objects match, so an
                        // unchanged sub-object adds no key.
                        val jsonChanges = calculateSettingsDiff(originalValue.toString(1), (simpleModifiedValue as JSONObject).toString(1))

                        if (jsonChanges != null) {
                            resultChanges[key] = jsonChanges
                        }
                    } else if (originalValue is JSONArray) {
                        val originalArray: JSONArray? =  originalValue
                        val modifiedArray = simpleModifiedValue as? JSONArray
                        if (modifiedArray != null) {
                            val differences = listsDiffer(toStringList(originalArray!!), toStringList(modifiedArray))
                            if (differences) {
                                resultChanges[key] = modifiedArray
                            }
                        }
                    } else {
                        // For plain values this is equals(), so the number 1 and the string "1"
                        // count as different, and the string form is stored.
                        if (originalValue != simpleModifiedValue) {
                            logger.info("DIFFERENT values for key=[" + key + "]: " + originalValue + " != "+ simpleModifiedValue)
                            if (simpleModifiedValue != JSONObject.NULL) resultChanges[key] = simpleModifiedValue.toString()
                            else resultChanges[key] = null
                        }
                    }
                }
            } catch (je: JSONException) {
                logger.logException("calculateSettingsDiff got Exception: ", je)
                throw JSONException("Unknown error")
            }
            return if (resultChanges.isEmpty()) null else resultChanges
        }

        fun parseList(json: Any): List<*> {
            try {
                val gson = GsonBuilder().registerTypeAdapterFactory(GSONDeserializer.deserializerFactory).setPrettyPrinting().create()
                val type = object : TypeToken<List<HashMap<String, Any>>>() {}.type
                // The parse failures caught below yield an empty list instead of propagating.
                return gson.fromJson(json.toString(), type)
            } catch (e: IllegalStateException) {
                logger.logException("Could not parse the JSON " + json)
                return emptyList<Any?>()
            } catch (e: JsonSyntaxException) {
                logger.logException("Could not parse the JSON " + json)
                return emptyList<Any?>()
            }
        }

        fun parseMap(json: Any): HashMap<String?, Any?> {
            try {
                val gson = GsonBuilder().registerTypeAdapterFactory(GSONDeserializer.deserializerFactory).setPrettyPrinting().create()
                val type = object : TypeToken<HashMap<String, Any>>() {}.type
                // Each failure caught below yields a new empty map.
                return gson.fromJson(json.toString(), type) as HashMap<String?, Any?>
            } catch (e: IllegalStateException) {
                logger.logException("Could not parse the JSON " + json)
                return HashMap<String?, Any?>()
            } catch (e: JsonSyntaxException) {
                logger.logException("Could not parse the JSON " + json)
                return HashMap<String?, Any?>()
            } catch (e: ClassCastException) {
                logger.logException("Could not parse the JSON " + json)
                return HashMap<String?, Any?>()
            }
        }

        fun toJson(map: Map<*, *>): String = JSONObject(map).toString()

        fun toStringList(array: JSONArray): List<String> {
            val strings = ArrayList<String>()
            val len = array.length()
            // The range 0..(len - 1) is empty for an empty array, giving an empty list; each
            // element, nested objects included, is stored as its toString.
            for (i in 0..(len - 1)) {
                strings.add(array.get(i).toString())
            }

            return strings
        }
    }
}

package com.garmin.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

import java.io.EOFException

import okio.BufferedSource

interface MoshiConfigurator {

    fun collectAdapters(collector: AdapterCollector)
    fun applyBuilder(builder: MoshiBuilderHolder)
    fun applyMoshi(state: MoshiState)

    /**
     * The builder starts from initialMoshi, so adapters already registered there carry over.
     */
    class MoshiState(initialMoshi: Moshi) {
        val initialMoshi: Moshi = initialMoshi
        var builder: Moshi.Builder = initialMoshi.newBuilder()
    }

    class AdapterCollector {
        val items = mutableListOf<AdapterResolver>()

        /**
         * Snapshot: later additions to items do not appear in a list already returned.
         */
        val itemsCopy: List<AdapterResolver>
            get() = items.toList()

        /**
         * Returns a parse of the specified type from [source], if possible, and returns it as a nullable [Any].
         *
         * @param[source] the json source that will be parsed.
         */
        fun JsonAdapter<*>.parseFrom(source: BufferedSource): Any? {
            // Truncated, malformed or mistyped JSON yields null instead of throwing; other
            // exceptions still propagate.
            return try {
                fromJson(source)
            } catch (e: EOFException) {
                null
            } catch (e: JsonDataException) {
                null
            } catch (e: JsonEncodingException) {
                null
            }
        }
    }

    /**
     * Mutable so a configurator can swap in a different builder.
     */
    class MoshiBuilderHolder(var moshiBuilder: Moshi.Builder)

    /**
     * Returning null means this resolver does not recognise the body, letting the next one try.
     */
    fun interface AdapterResolver {
        /**
         * Returns a [ResponseStatus.ParsedErrorMessage] from [source] with an adapter built from [moshi] if possible,
         * otherwise return `null`.
         *
         * @param [statusCode] will pass forward the http status code, if needed for use in the adapter used to parse the object.
         *
         * @param[source] the json source that will be parsed.
         */
        fun parseResult(moshi: Moshi, statusCode: Int, source: BufferedSource): ResponseStatus.ParsedErrorMessage?
    }
}

/*
 * Plugs protobuf messages into Retrofit. Request bodies of any MessageLite type are serialized to
 * bytes with the application/x-protobuf media type. Response bodies are parsed with a parser
 * looked up in the class-to-parser map from the Builder. Both converter methods return null for
 * types that are not MessageLite classes, which lets Retrofit try its other converter factories,
 * while a MessageLite response type with no matching parser is rejected with an exception.
 */
package com.garmin.explore.sync

import com.google.protobuf.ExtensionRegistryLite
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageLite
import com.google.protobuf.Parser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.InputStream
import java.lang.reflect.Type
import java.util.LinkedHashMap

class ProtobufConverterFactory(
    private val parsers: Map<Class<*>, Parser<*>>,
    private val registry: ExtensionRegistryLite
) : Converter.Factory() {
    companion object

    /** Collects the parsers for protobuf message classes. */
    class Builder {
        /**
         * LinkedHashMap keeps insertion order, which responseBodyConverter relies on when several
         * registered classes fit the requested type.
         */
        private val parsers: MutableMap<Class<*>, Parser<*>> = LinkedHashMap()

        /** Returns a copy of the registered parsers. */
        fun build(): Map<Class<*>, Parser<*>> {
            return parsers.toMap()
        }

        /** Register protobuf message class for parsing by `parser`.  */
        fun register(c: Class<*>, parser: Parser<*>) {
            // A second registration for the same class replaces the parser but keeps the class's
            // original position in the order.
            parsers[c] = parser
        }
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Parameterized or wildcard types are not Class instances, so they are left to other
        // factories even when they wrap a message type.
        if (type !is Class<*>
            || !MessageLite::class.java.isAssignableFrom(type)
        ) {
            return null
        }
        return ProtoRequestBodyConverter()
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type !is Class<*>
            || !MessageLite::class.java.isAssignableFrom(type)
        ) {
            return null
        }

        // Use the parser of the first registered message class that the requested type is
        // assignable from.
        val messageType = parsers.keys.find { aClass -> type.isAssignableFrom(aClass) }
        // For example, asking for SyncV2.ChangesModel matches its own entry, while asking for
        // MessageLite itself matches every entry and so takes the parser of the first registered
        // class.
        if (messageType != null) {
            parsers[messageType]?.let { return ProtoResponseBodyConverter(it, registry) }
        }

        // Retrofit requests this converter while it sets up the service method, so an unregistered
        // response type fails at that point rather than on each call.
        throw IllegalArgumentException("Could not find protobuf parser for ${type.name}.")
    }

    private class ProtoRequestBodyConverter : Converter<MessageLite, RequestBody> {
        override fun convert(value: MessageLite): RequestBody? {
            return serialize(value)
        }

        fun serialize(value: MessageLite): RequestBody {
            val payload = value.toByteArray()
            return payload.toRequestBody(
                mediaType, 0, payload.size
            )
        }

        companion object {
            private val mediaType =
                ("application/x-protobuf").toMediaType()
        }
    }

    private class ProtoResponseBodyConverter(
        private val parser: Parser<*>,
        private val registry: ExtensionRegistryLite
    ) : Converter<ResponseBody, MessageLite> {
        override fun convert(value: ResponseBody): MessageLite? {
            return parseResponse(value)
        }

        fun parseResponse(
            value: ResponseBody
        ): MessageLite {
            // The body is closed in finally whether parsing succeeds or fails, and a malformed
            // payload surfaces as a RuntimeException wrapping InvalidProtocolBufferException.
            try {
                return parseStream(value.byteStream())
            } catch (e: InvalidProtocolBufferException) {
                throw RuntimeException(e)
            } finally {
                value.close()
            }
        }

        fun parseStream(byteStream: InputStream): MessageLite {
            return parser.parseFrom(byteStream, registry) as MessageLite
        }
    }
}

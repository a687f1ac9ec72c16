/*
 * Tests how RetrofitResponseConverter turns Retrofit responses into HttpClientResponse and Result
 * values. The ErrorParser is built from one MoshiConfigurator whose only adapter resolver maps
 * bodies like {"reason": ...} to Rejected. parseResponseSingle yields Ok with the body, code and
 * Date header on success. On an error it yields ErrorParsed when the resolver matches and
 * ErrorOther with the raw text when it does not. The last test covers convertResponse and
 * singleTransformer, which both fail with HttpException.
 */
package com.garmin.network

import com.squareup.moshi.JsonReader
import io.reactivex.Single
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class RetrofitResponseConverterTest {
    /**
     * A data class, so assertEquals compares Rejected values by code and reason.
     */
    private data class Rejected(val code: Int, val reason: String) : ResponseStatus.ParsedErrorMessage

    // Recognises only bodies of the form {"reason": "..."}; any other body is left to the next resolver.
    private val reasonResolver = MoshiConfigurator.AdapterResolver { _, statusCode, source ->
        val reader = JsonReader.of(source.peek())
        var reason: String? = null
        try {
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == "reason") reason = reader.nextString() else reader.skipValue()
            }
        } catch (e: Exception) {
            return@AdapterResolver null
        }
        // An object without a reason field also yields null.
        reason?.let { Rejected(statusCode, it) }
    }

    private val parser = ErrorParser.build(listOf(object : MoshiConfigurator {
        override fun collectAdapters(collector: MoshiConfigurator.AdapterCollector) {
            collector.items.add(reasonResolver)
        }
        override fun applyBuilder(builder: MoshiConfigurator.MoshiBuilderHolder) {}
        override fun applyMoshi(state: MoshiConfigurator.MoshiState) {}
    }))

    private fun <T> convert(response: Response<T>): HttpClientResponse<T> =
        Single.just(response).compose(RetrofitResponseConverter(parser).parseResponseSingle<T>()).blockingGet()

    @Test
    fun successKeepsBodyCodeAndDate() {
        val result = convert(Response.success("body", headersOf("Date", "Tue, 15 Dec 2026 01:00:00 GMT")))
        assertEquals(ResponseStatus.Ok, result.status)
        assertEquals("body", result.successBody)
        assertEquals(200, result.code)
        // The Date header is parsed into epoch milliseconds.
        assertEquals(1797296400000L, result.headers.date!!.time)
    }

    @Test
    fun errorBodyIsParsedByAMatchingResolverElseKeptRaw() {
        val json = "application/json".toMediaType()
        val parsed = convert(Response.error<Any>(403, """{"reason":"expired"}""".toResponseBody(json)))
        assertEquals(ResponseStatus.ErrorParsed(Rejected(403, "expired")), parsed.status)
        assertEquals(403, parsed.code)
        assertNull(parsed.successBody)
        // Response.error builds no Date header, so the date is null.
        assertNull(parsed.headers.date)

        val raw = convert(Response.error<Any>(500, "gateway down".toResponseBody(json)))
        // "gateway down" is not JSON, so the reader throws, the resolver returns null and the raw
        // text is kept.
        assertEquals(ResponseStatus.ErrorOther("gateway down"), raw.status)
    }

    @Test
    fun convertResponseGivesTheBodyOrFailsWithTheHttpError() {
        val converter = RetrofitResponseConverter(parser)
        assertEquals("body", converter.convertResponse(Response.success("body")).getOrNull())

        val failed = converter.convertResponse(Response.error<String>(401, "denied".toResponseBody()))
        // The failure is an HttpException that keeps the 401 status.
        assertEquals(401, (failed.exceptionOrNull() as HttpException).code())
        // A success without a body fails too, and singleTransformer hands the failure on as an error.
        val empty = Single.just(Response.success<String>(null)).compose(converter.singleTransformer<String>()).test()
        // errors().single() also asserts that exactly one error was emitted.
        assertTrue(empty.errors().single() is HttpException)
    }
}

package com.garmin.network

import okhttp3.Headers
import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

import io.reactivex.SingleTransformer
import io.reactivex.ObservableTransformer

/**
 * Turns a Retrofit response into an HttpClientResponse, parsing error bodies with the adapters
 * held by httpClientMoshi.
 */
class RetrofitResponseConverter(
    private val httpClientMoshi: ErrorParser
) {

    fun <T> parseResponse() = ObservableTransformer<Response<T>, HttpClientResponse<T>> { responses ->
        responses.map { response ->
            response.convertResponse()
        }
    }

    fun <T> parseResponseSingle() = SingleTransformer<Response<T>, HttpClientResponse<T>> { responses ->
        responses.map { response ->
            response.convertResponse()
        }
    }

    /**
     * The body of a successful response, or a failure holding an HttpException when the response
     * failed or carried no body.
     */
    fun <T> convertResponse(response: Response<T>): Result<T> {
        val body = response.body()
        return if (response.isSuccessful && body != null) Result.success(body) else Result.failure(HttpException(response))
    }

    /** Emits the body of each response, or fails as convertResponse does. */
    fun <T : Any> responseTransformer() = ObservableTransformer<Response<T>, T> { responses ->
        responses.map { response -> convertResponse(response).getOrThrow() }
    }

    /** Emits the body of each response, or fails as convertResponse does. */
    fun <T : Any> singleTransformer() = SingleTransformer<Response<T>, T> { responses ->
        responses.map { response -> convertResponse(response).getOrThrow() }
    }

    @Suppress("ComplexMethod")
    fun <T> Response<T>.convertResponse(): HttpClientResponse<T> {
        // OkHttp returns a null date when the header is missing or unparseable.
        val headers = parseDate(headers())

        // Success responses carry the body; error responses carry only a status built from the
        // error body.
        return if (isSuccessful) {
            // request successful
            HttpClientResponse(
                headers = headers,
                code = code(),
                successBody = body()
            )
        } else {
            // request error
            HttpClientResponse(
                headers = headers,
                code = code(),
                status = extractError(errorBody(), code())
            )
        }
    }

    fun parseDate(headers: Headers): HttpClientResponseHeaders {
        val date = headers.getDate("Date")
        return HttpClientResponseHeaders(date)
    }

    /**
     * Adapters are tried in list order and the first non-null result wins, so their order decides
     * which format is matched. A null error body skips parsing and gives ErrorOther holding null.
     */
    fun extractError(
        errorBody: ResponseBody?,
        responseCode: Int
    ): ResponseStatus {
        val bodyString = errorBody?.source()
        bodyString?.let { body ->
            // Try different error adapters until we find a match
            httpClientMoshi.errorAdapters.forEach { adapter ->
                adapter.parseResult(httpClientMoshi.moshi, responseCode, body)?.let { parseResult ->
                    return ResponseStatus.ErrorParsed(parseResult)
                }
            }
        }
        // There was no match, so return an unparsed error message
        return ResponseStatus.ErrorOther(bodyString?.readString(Charsets.UTF_8))
    }
}

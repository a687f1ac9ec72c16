package com.garmin.network

/**
 * A response is Ok, a parsed error, or a raw error body, which may be null.
 */
sealed class ResponseStatus2 {
    object Ok: ResponseStatus2()
    data class ErrorParsed(val parsedErrorMessage: ParsedErrorMessage): ResponseStatus2()
    data class ErrorOther(val errorBody: String?): ResponseStatus2()

    interface ParsedErrorMessage
}

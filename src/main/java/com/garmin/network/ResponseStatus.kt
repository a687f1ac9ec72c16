/*
 * A response's status: Ok, an error parsed into a message, or another error with its body, which
 * may be null.
 */
package com.garmin.network

sealed class ResponseStatus {
    object Ok: ResponseStatus()
    data class ErrorParsed(val parsedErrorMessage: ParsedErrorMessage): ResponseStatus()
    data class ErrorOther(val errorBody: String?): ResponseStatus()

    interface ParsedErrorMessage
}

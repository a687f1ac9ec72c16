/*
 * Abstract base holding an error's group, type, message and stack trace as open strings.
 */
package app.error

abstract class ErrorRecord(
    open val errorGroupName: String,
    open val errorType: String,
    open val errorMessage: String,
    open val errorStackTrace: String
    ) {
    companion object
}

package app.error

abstract class ErrorRecord(
    val errorGroupName: String,
    val errorType: String,
    val errorMessage: String,
    val errorStackTrace: String
    ) {
    /**
     * An empty companion lets extension functions be declared on ErrorRecord.Companion.
     */
    companion object
}

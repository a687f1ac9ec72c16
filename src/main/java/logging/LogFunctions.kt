package logging

/** Logs a failure at error level. */
fun logError(t: Throwable) = Logger2.logError(t)

fun logError(message: String) = Logger2.logError(message)

fun logException(t: Throwable) = Logger2.logException(t)

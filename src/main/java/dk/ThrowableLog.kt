package dk

/** Writes the throwable to the app's log, with the message when one is given. */
fun Throwable.log(msg: String? = null) = Logger2.d(this, msg)

/** Writes the throwable to the app's log as an error. */
fun logE(t: Throwable) = Logger2.e(t)

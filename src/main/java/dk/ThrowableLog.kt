package dk

/** Writes the throwable to the app's log. */
fun Throwable.log() = Logger2.log(this)

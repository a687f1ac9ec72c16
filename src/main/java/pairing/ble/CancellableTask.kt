package pairing.ble

/** A running request (such as a device registration) that its starter may call off. */
fun interface CancellableTask {
    fun cancel()
}

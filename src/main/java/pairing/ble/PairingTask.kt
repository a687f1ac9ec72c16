package pairing.ble

/** A running pairing request (such as a device removal on the server) that its starter may call off. */
interface PairingTask {
    fun cancel()
}

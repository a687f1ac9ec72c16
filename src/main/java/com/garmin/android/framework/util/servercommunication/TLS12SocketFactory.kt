package com.garmin.android.framework.util.servercommunication

/**
 * Holds the protocol name of TLS v1.2.
 */
class TLS12SocketFactory {
    companion object {
        @Suppress("unused")
        const val TLS_1_2: String = "TLSv1.2"
    }
}

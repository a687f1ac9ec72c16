package com.garmin.android.framework.util.servercommunication

import java.net.URLConnection
import java.security.KeyStore
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Helper for the TLS setup of server connections.
 */
class TLSv12Helper {
    companion object {
        private const val TAG = "TLSv12Helper"

        /**
         * The default [X509TrustManager] to use when configuring HTTPS connections, created
         * lazily once and cached to avoid repeatedly creating one.
         */
        @JvmStatic
        val trustManager: X509TrustManager by lazy {
            val alg = TrustManagerFactory.getDefaultAlgorithm()
            val trustManagerFactory = TrustManagerFactory.getInstance(alg)
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            trustManagers.first { it is X509TrustManager } as X509TrustManager
        }

        /**
         * Intentionally does nothing to the connection.
         */
        @JvmStatic
        fun configureTLSIfNecessary(connection: URLConnection) {
        }

        /**
         * @return always false
         */
        @JvmStatic
        fun shouldConfigureTLS(): Boolean {
            return false
        }

        /**
         * A manual TLS socket factory is no longer supported.
         *
         * @throws IllegalAccessException always
         */
        @JvmStatic
        @Throws(IllegalAccessException::class)
        fun createTLS12SocketFactory(): SSLSocketFactory {
            throw IllegalAccessException("Manual TLS socket factory no longer needed or supported on Android 6+")
        }
    }
}

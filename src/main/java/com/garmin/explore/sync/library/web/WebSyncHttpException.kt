/*
 * Wraps a message in a Throwable, constructible only through the companion's create factory.
 */
package com.garmin.explore.sync.library.web

class WebSyncHttpException private constructor(private val errorMessage: String) : Throwable(errorMessage) {
    companion object {
        fun create(errorMessage: String): WebSyncHttpException = WebSyncHttpException(errorMessage)
    }
}

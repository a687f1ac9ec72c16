/*
 * Wraps an error message in a throwable, optionally prefixed by a ray id.
 */
package com.garmin.explore.sync.library.web

class CloudflareException(errorMessage: String) : Throwable(errorMessage) {
    companion object {
        /**
         * Example: rayId "abc" and errorMessage "timeout" give "RayId: abc | errorMessage:
         * timeout".
         */
        fun create(rayId: String, errorMessage: String): CloudflareException =
            CloudflareException("RayId: $rayId | errorMessage: $errorMessage")
    }
}

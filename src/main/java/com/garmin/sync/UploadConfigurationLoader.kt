/*
 * Defines an exception for failures while loading upload configuration, plus helpers for a private
 * SharedPreferences cache of that configuration. The exception carries a failure category and an
 * optional HTTP code. The clearing helper and getPreferences both use the same named preferences
 * file. Clearing either wipes the whole file or removes only the keys that belong to one upload.
 */
package com.garmin.sync

import android.content.Context
import android.content.SharedPreferences
import http.HttpErrorInfo

abstract class UploadConfigurationLoader {

    class UploadConfigurationException @JvmOverloads constructor(
        val type: Type,
        override val httpCode: Int? = null
    ) : Exception(), HttpErrorInfo {
        /**
         * Nothing shown assigns url, so it reads as null.
         */
        override var url: String? = null
            private set

        enum class Type {
            EMPTY_SERVER_RESPONSE,
            INVALID_SERVER_ENDPOINT,
            UNEXPECTED_SERVER_RESPONSE,
            NO_RESPONSE_ON_UPLOAD_CONFIG,
            OMT_EXCEPTION_MESSAGE,
            REMOTE_DEVICE_EXCEPTION,
            JSON_EXCEPTION,
            INVALID_UNIT_ID
        }
    }

    companion object {

        /** Clears the cached upload configuration, either all of it or only the entries of one upload. */
        fun clearUploadConfig(context: Context, uploadId: Long? = null) {
            // A null uploadId means every cached entry is dropped, not just one upload's entries.
            if (uploadId == null) {
                // clear all
                getPreferences(context)
                    .edit()
                    ?.clear()
                    ?.commit()
            } else {
                // The trailing underscore keeps ids distinct. With uploadId 42, the key "42_size"
                // matches but "420_size" does not.
                val keysToDelete = getPreferences(context)
                    .all
                    .keys
                    .filter { it.startsWith("${uploadId}_") }
                    .toSet()

                // Keys are gathered before editing and removed in a single synchronous commit. The
                // commit's boolean result is ignored.
                getPreferences(context)
                    .edit()
                    .apply {
                        keysToDelete.forEach(::remove)
                    }
                    .commit()
            }
        }

        /**
         * Each call opens the same app-private file, so every caller shares one cache.
         */
        fun getPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("upload_config_cache_prefs", Context.MODE_PRIVATE)
        }
    }
}

/*
 * Models a call outcome: success with data and response code, or an error.
 */
package com.garmin.android.lib.networking.core

sealed class Result<out T> {
  data class Success<out T>(val data: T, val responseCode: Int) : Result<T>()
  /**
   * Extends Result<Nothing>, so with covariant T an Error fits any Result<T>; code and body may be
   * null.
   */
  data class Error(
    val exception: Exception,
    val responseCode: Int? = null,
    val errorResponse: String? = null
  ) : Result<Nothing>()
}

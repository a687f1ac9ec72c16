/*
 * Exception that carries an optional HTTP status code and cause alongside its message.
 */
package com.garmin.android.lib.networking.authentication.exceptions

import com.garmin.android.lib.networking.exceptions.IHttpException

class AuthHttpException(
  msg: String,
  override val httpCode: Int? = null,
  cause: Throwable? = null
) : Exception(msg, cause), IHttpException

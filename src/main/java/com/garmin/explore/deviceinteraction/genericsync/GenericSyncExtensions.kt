package com.garmin.explore.deviceinteraction.genericsync

import app.model.RequestResult

/**
 * Returns the message of a RequestResult if it is an instance of Success holding a [T], otherwise null.
 */
inline fun <reified T> Any?.extractError(): T? = (this as? RequestResult.Success<*>)?.message as? T

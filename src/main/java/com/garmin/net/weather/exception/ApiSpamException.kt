/*
 * Exception type carrying only a message string, with no additional fields.
 */
package com.garmin.net.weather.exception

class ApiSpamException(msg: String): Exception(msg)

/*
 * Exception that carries only a message and never a cause.
 */
package com.garmin.android.lib.legal.privacyconsent

class ConsentWebApiException(msg: String) : Exception(msg)

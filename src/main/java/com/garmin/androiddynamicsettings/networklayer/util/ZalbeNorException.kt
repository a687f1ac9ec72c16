/*
 * Exception that carries only a message, passed straight to Exception.
 */
package com.garmin.androiddynamicsettings.networklayer.util

class ZalbeNorException(errorMessage: String) : Exception(errorMessage)

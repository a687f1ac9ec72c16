package com.garmin.welnonix.app.initialization.options

/**
 * Event to communicate information flushed out at exit, for example error messages.
 */
class RTSExitEvent(val errorMessage: String)

package com.garmin.android.gncs.handlers

/** Samsung's dialer (its contacts app) shows the call as the in-call screen does. */
class SamsungDialerAppHandler : InCallUiAppHandler()

/*
 * Signals a failed firmware update check. Its url and httpCode have private setters with no shown
 * assignment, so both read as null.
 */
package com.garmin.sync.gc.server

import http.HttpErrorInfo

class CheckDeviceFirmwareUpdateException : Exception(), HttpErrorInfo {
    override var url: String? = null
        private set
    override var httpCode: Int? = null
        private set
}

/*
 * Pairs a device MAC address with a failure code and classifies that code through
 * ConnectionManager's static checks, letting callers branch on timeout or Bluetooth error.
 */
package com.garmin.android.deviceinterface.connection

data class ConnectionFailureEvent(val macAddress: String, val failureCode: FailureCode) {

    fun isBadBluetoothError(): Boolean {
        return ConnectionManager.isBadBluetoothError(failureCode)
    }

    fun isConnectionTimeout(): Boolean {
        return ConnectionManager.isConnectionTimeout(failureCode)
    }

    override fun toString(): String {
        return "ConnectionFailureEvent[macAddress:$macAddress, failureCode:$failureCode]"
    }
}

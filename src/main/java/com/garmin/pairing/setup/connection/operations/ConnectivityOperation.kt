/*
 * Connectivity failure exception with an optional category and failure code, plus the four
 * categories: connection, bond, and two authentication cases.
 */
package com.garmin.pairing.setup.connection.operations

import com.garmin.android.deviceinterface.connection.FailureCode

open class ConnectivityOperation {

    class ConnectivityFailureException(
        var failureType: FailureType? = null,
        var failureCode: FailureCode? = null
    ) : Exception()

    enum class FailureType {
        CONNECTION, BOND, UNSUPPORTED_GARMIN_AUTH, GARMIN_AUTH
    }
}

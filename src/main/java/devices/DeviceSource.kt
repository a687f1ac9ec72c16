/*
 * Describes a source of device information that exposes its latest query result and a flow of
 * results for connected devices. Each result is either a success carrying a device list or one of
 * three failure kinds.
 */
package devices

import app.device.UnitId
import kotlinx.coroutines.flow.Flow

interface DeviceSource {
    val queryResult: QueryResult

    val connectedDevicesFlow: Flow<QueryResult>

    /**
     * unitId is unsigned and is wrapped in UnitId by toUnitIds.
     */
    data class Device(val unitId: UInt) {
        override fun toString(): String {
            return "Device(unitId=$unitId)"
        }
    }

    /**
     * Sealed, so a when over a QueryResult, as in handleQueryResult, must cover all four cases.
     */
    sealed class QueryResult {
        data class Success(val devices: List<Device>) : QueryResult()
        object AppNotInstalledResult : QueryResult() {
            override fun toString(): String = "App not installed"
        }

        object NullCursorResult : QueryResult() {
            override fun toString(): String = "Null Cursor"
        }

        data class ExceptionResult(val e: Throwable) : QueryResult() {
            override fun toString(): String = "Exception(e=$e)"
        }
    }
}

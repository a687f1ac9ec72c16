package app.garmin.realtime.listener

import app.garmin.realtime.RealTimeData
import com.garmin.device.realtime.RealTimeDataType

/**
 * Receives the parsed real-time data of the types it was added for.
 */
interface RealTimeListener {
    fun onDataUpdate(connectionId: String, dataType: RealTimeDataType, data: RealTimeData)
}

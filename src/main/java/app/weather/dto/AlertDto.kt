/*
 * Carries one weather alert, with the library's severity and optional type, tagged with a
 * timestamp and an Android Location; every field but timestamp, location and severity may be null.
 */
package app.weather.dto

import android.location.Location
import com.garmin.net.weather.model.AlertSeverity
import com.garmin.net.weather.model.AlertType

/**
 * Converted alert data.
 */
@Suppress("unused")
data class AlertDto(val timestamp: Long,
                    val location: Location,
                    val id: String?,
                    val description: String?,
                    val epochIssuedTime: Int?,
                    val epochExpireTime: Int?,
                    val source: String?,
                    val text: String?,
                    val severity: AlertSeverity,
                    val type: AlertType?) {

    // Leaves out timestamp and location.
    override fun toString(): String {
        // String templates print any null field as the text null, so the output keeps the same
        // keys in the same order whatever is missing.
        return "AlertDTO(id=$id, description=$description, epochIssuedTime=$epochIssuedTime, " +
                "epochExpireTime=$epochExpireTime, source=$source, text=$text, severity=$severity, type=$type)"
    }
}

/*
 * Holds an SMS request outcome: success flag, optional error code and mutable proto payload.
 */
package sms

import com.garmin.proto.generated.GDISmartProto

data class MessageResult(
    val successful: Boolean = true,
    val error: Int? = null,
    var smart: GDISmartProto.Smart? = null
) {
    companion object
}

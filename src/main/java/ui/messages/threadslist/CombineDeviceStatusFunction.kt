package ui.messages.threadslist

import java.util.Optional
import ui.devices.DeviceStatus

internal object CombineDeviceStatusFunction :
    Function3<Boolean, Optional<Boolean>, Boolean, DeviceStatus> {
    /**
     * An empty Optional becomes a null plan flag, so an unknown activation stays distinct from
     * false.
     */
    override fun invoke(
        supportsMessaging: Boolean,
        inreachActivated: Optional<Boolean>,
        sosActive: Boolean
    ): DeviceStatus = DeviceStatus(
        supportsMessaging = supportsMessaging,
        inReachServicePlanActive = inreachActivated.orElse(null),
        sosActive = sosActive,
    )
}

package com.garmin.explore.deviceinteraction.pairing

import com.garmin.device.pairing.SetupFailureType

/** sealed class to represent results of the Pairing operation */
sealed class SetupResult {
        /** device setup failed with [error] */
        data class DeviceSetupError(
            val error:
            SetupFailureType
        ) : SetupResult()

        /** device setup succeeded */
        object Succeeded : SetupResult()

        /** device setup retried */
        object Retried : SetupResult()

        /** device setup still pending */
        object Pending : SetupResult()

        /** device setup cancelled */
        object Cancelled : SetupResult()

        /** device setup skipped */
        object Skipped : SetupResult()

        /** device setup finished */
        object Finished : SetupResult()

        /** device setup not succeeded due to wrong device part number */
        data class WrongDeviceType(val partNumber: String?) : SetupResult()
    }

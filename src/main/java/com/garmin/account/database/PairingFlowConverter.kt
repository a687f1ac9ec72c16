/*
 * Maps each PairingFlow value to its ordinal through EnumNumConverter, so reordering the enum
 * constants changes every mapped number.
 */
package com.garmin.account.database

import com.garmin.explore.database.common.EnumNumConverter

internal class PairingFlowConverter : EnumNumConverter<PairingFlow>(
    values = PairingFlow.values(),
    map = { it.ordinal }
)

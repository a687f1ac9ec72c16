/*
 * Converts a Java UUID to and from the generated proto UUID by copying both 64-bit halves
 * unchanged, so a round trip gives back an equal UUID.
 */
package com.garmin.explore.deviceinteraction

import com.garmin.proto.generated.GDIDataTypes
import java.util.UUID

internal fun UUID.toProtoUuid(): GDIDataTypes.UUID {
    return GDIDataTypes.UUID.newBuilder()
        .setLeastSignificant(this.leastSignificantBits)
        .setMostSignificant(this.mostSignificantBits)
        .build()
}

internal fun GDIDataTypes.UUID.toJavaUuid(): UUID {
    return UUID(this.mostSignificant, this.leastSignificant)
}

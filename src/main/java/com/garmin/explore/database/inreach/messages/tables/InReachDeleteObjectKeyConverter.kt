/*
 * Maps delete object types to stored numbers through the shared enum-number converter.
 */
package com.garmin.explore.database.inreach.messages.tables

import com.garmin.explore.database.common.EnumNumConverter

class InReachDeleteObjectKeyConverter : EnumNumConverter<InReachDeleteObjectType>(
    InReachDeleteObjectType.values(),
    {
        /**
         * This when is exhaustive, so a new enum value will not compile until it is given a
         * number.
         */
        when (it) {
            InReachDeleteObjectType.CONTACT -> 0
        }
    }
)

/*
 * Converts DeleteObjectType through EnumNumConverter with fixed numbers 0 to 7. Unlike
 * CollectionObjectReferenceTypeConverter, ROUTE is 1 and TRACK is 2, and COLLECTION at 3 moves
 * ACTIVITY and later constants up by one.
 */
package com.garmin.explore.library.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.library.datastore.DeleteObjectType

internal class DeleteObjectKeyConverter : EnumNumConverter<DeleteObjectType>(
    enumValues(),
    {
        when (it) {
            DeleteObjectType.POINT -> 0
            DeleteObjectType.ROUTE -> 1
            DeleteObjectType.TRACK -> 2
            DeleteObjectType.COLLECTION -> 3
            DeleteObjectType.ACTIVITY -> 4
            DeleteObjectType.CURRENT_RECORDING -> 5
            DeleteObjectType.NAVIGATION -> 6
            DeleteObjectType.COURSE -> 7
        }
    }
)

/*
 * Converts CollectionObjectReference.Type through EnumNumConverter, giving each constant a fixed
 * number from POINT 0 to COURSE 6. The when is exhaustive, so a new constant will not compile
 * until it gets its own number.
 */
package com.garmin.explore.library.database

import com.garmin.explore.database.common.EnumNumConverter
import com.garmin.explore.library.datastore.CollectionObjectReference

internal class CollectionObjectReferenceTypeConverter : EnumNumConverter<CollectionObjectReference.Type>(
    enumValues(),
    {
        when (it) {
            CollectionObjectReference.Type.POINT -> 0
            CollectionObjectReference.Type.TRACK -> 1
            CollectionObjectReference.Type.ROUTE -> 2
            CollectionObjectReference.Type.ACTIVITY -> 3
            CollectionObjectReference.Type.CURRENT_RECORDING -> 4
            CollectionObjectReference.Type.NAVIGATION -> 5
            CollectionObjectReference.Type.COURSE -> 6
        }
    }
)

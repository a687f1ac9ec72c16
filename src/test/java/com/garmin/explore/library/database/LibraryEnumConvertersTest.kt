package com.garmin.explore.library.database

import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.library.datastore.DeviceSyncResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The collection database stores these enums as numbers; a stored number reads back as its value. */
class LibraryEnumConvertersTest {

    @Test
    fun storedNumbersReadBackAsTheirValues() {
        // ROUTE is 2 as a collection reference but 1 as a delete key: each set is kept on its own.
        val references = CollectionObjectReferenceTypeConverter()
        assertEquals(2, references.toNumber(CollectionObjectReference.Type.ROUTE))
        assertEquals(CollectionObjectReference.Type.COURSE, references.fromNumber(6))

        val deleteKeys = DeleteObjectKeyConverter()
        assertEquals(1, deleteKeys.toNumber(DeleteObjectType.ROUTE))
        assertEquals(DeleteObjectType.COLLECTION, deleteKeys.fromNumber(3))

        val syncResults = SyncResultConverter()
        assertEquals(DeviceSyncResult.FAILURE_REJECTED, syncResults.fromNumber(5))
        assertNull(syncResults.fromNumber(99))
        assertNull(syncResults.toNumberOrNull(null))
    }
}

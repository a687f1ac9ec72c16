package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Items listed by the device become file infos: a data type sent once with its key resolves later
 * items that send only the key, flag bits select the requested flags, and incomplete items drop.
 */
@RunWith(RobolectricTestRunner::class)
class ProtoMappersTest {

    private val first = UUID(1, 2)
    private val second = UUID(3, 4)
    private val flagA = UUID(10, 10)
    private val flagB = UUID(11, 11)

    private fun item(id: UUID, dataType: GDIFileAccess.DataType.Builder) =
        GDIFileAccess.ItemReference.newBuilder()
            .setUid(id.toUuidBuilder())
            .setDataType(dataType)
            .setDataSize(512)

    @Test
    fun listedItemsBecomeFileInfos() {
        val lookup = mutableMapOf<Int, String>()
        val withString = item(first, "FIT_TYPE_4".toDataTypeBuilder().setGdxmlStringKey(5))
            .setRequestedFlags(0b10)
            .setTransactionId(9)
            .setUrgency(GDIFileAccess.ItemReference.Urgency.SLOW)
            .build()
        val keyOnly = item(second, GDIFileAccess.DataType.newBuilder()
            .setFormat(GDIFileAccess.DataType.Format.GDXML_DATA_TYPE).setGdxmlStringKey(5))
            .build()

        val info = withString.toFileInfo(lookup, listOf(flagA, flagB))!!
        assertEquals(FileInfo(first, "FIT_TYPE_4", 512, setOf(flagB), 9, GDIFileAccess.ItemReference.Urgency.SLOW), info)
        assertEquals("FIT_TYPE_4", keyOnly.toFileInfo(lookup, null)!!.dataType)
        // A key that no earlier item named, or a missing size, drops the item.
        assertNull(keyOnly.toFileInfo(mutableMapOf(), null))
        assertNull(withString.toBuilder().clearDataSize().build().toFileInfo(lookup, listOf(flagA, flagB)))
    }
}

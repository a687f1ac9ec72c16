/*
 * Round-trips WebDigestModel through ChangeSyncMapper's protobuf builders and parsers. It does
 * this once for UUID-keyed object digests and once for unit-keyed digests, each with one update
 * and one delete sharing the same ChangeInfo.
 */
package app.sync.mapping2

import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.explore.sync.WebDigestModel
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The web digest sent as protobuf: object and unit digests read back as they were written. */
class ChangeSyncMapperTest {

    private val mapper = ChangeSyncMapper()
    private val change = WebDigestModel.ChangeInfo(derived = true, partType = 4, timeStamp = Date(5_000L))

    @Test
    fun digestsRoundTripThroughProto() {
        val objects = WebDigestModel(
            listOf(
                WebDigestModel.UuidChange.UuidUpdate(UUID.randomUUID(), listOf(change)),
                WebDigestModel.UuidChange.UuidDelete(UUID.randomUUID())
            )
        )
        // The parsed object digest carries a transactionHash field that the input has no value
        // for, so it is set to null before comparing.
        assertEquals(objects, mapper.parseObjectDigestList(mapper.toMetaObjectDigestProto(objects)).copy(transactionHash = null))

        // 3_000_000_000 is above Int.MAX_VALUE, so the round trip also covers a unit id that does
        // not fit in an Int.
        val units = WebDigestModel(
            listOf(
                WebDigestModel.UnitChange.UnitUpdate(UnitId.unitIdFromLong(3_000_000_000L), listOf(change)),
                WebDigestModel.UnitChange.UnitDelete(UnitId.unitIdFromLong(7L))
            )
        )
        assertEquals(units, mapper.parseUnitDigestList(mapper.toMetaDigestProto(units)))
    }
}

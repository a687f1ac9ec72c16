package app.sync.mapping

import com.garmin.explore.sync.WebDigestModel
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** The web digest sent as JSON keyed by UUID: updates keep their parts and derived flags, deletes stay deletes. */
class DigestMapperTest {

    private val mapper = DigestMapper()

    @Test
    fun uuidDigestRoundTripsThroughJson() {
        val update = WebDigestModel.UuidChange.UuidUpdate(
            UUID.randomUUID(),
            listOf(WebDigestModel.ChangeInfo(derived = true, partType = 1, timeStamp = Date(1_000L)))
        )
        val delete = WebDigestModel.UuidChange.UuidDelete(UUID.randomUUID())
        val model = WebDigestModel(listOf(update, delete))

        val json = mapper.toUuidModel(model)
        assertEquals(true, json.changed[0].changes.single().derived)
        assertEquals(true, json.changed[1].deleted)
        assertEquals(model, mapper.fromUuidModel(json))
    }
}

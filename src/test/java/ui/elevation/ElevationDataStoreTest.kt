/*
 * The elevation store's stream first replays the default line source and then emits each value
 * assigned, while value reads back the latest one.
 */
package ui.elevation

import org.junit.Assert.assertEquals
import org.junit.Test

class ElevationDataStoreTest {
    @Test
    fun streamStartsWithTheLineAndFollowsEachNewSource() {
        val store = ElevationFactory.getInstance().get()
        val seen = store.stream.test()
        store.value = ElevationDataSource.Map(true)
        seen.assertValues(ElevationDataSource.LineObject(), ElevationDataSource.Map(true))
        assertEquals(ElevationDataSource.Map(true), store.value)
    }
}

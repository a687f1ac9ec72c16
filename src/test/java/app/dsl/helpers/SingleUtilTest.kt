package app.dsl.helpers

import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/** The dynamic settings' fetch waits for the composition and the data values together. */
class SingleUtilTest {

    @Test
    fun thePairHoldsBothValuesInOrderAndAnErrorOfEitherFailsIt() {
        assertEquals(Pair("composition", 2), SingleUtil.zipSingles(Single.just("composition"), Single.just(2)).blockingGet())
        val failure = IllegalStateException("no values")
        SingleUtil.zipSingles(Single.just("composition"), Single.error<Int>(failure)).test().await().assertError(failure)
    }
}

/*
 * Checks that a ValueProducer whose produceValue gives "current" emits that value to a direct
 * subscriber, while the observable from createDelegate emits nothing.
 */
package app.rx

import io.reactivex.Observer
import org.junit.Assert.assertEquals
import org.junit.Test

class ValueProducerTest {
    private val producer = object : ValueProducer() {
        override fun produceValue(): Any = "current"

        // Emits no value and only hands the observer an empty Disposable, so any value the test
        // sees must come from produceValue.
        override fun emitValue(observer: Observer<*>) {
            observer.onSubscribe(io.reactivex.disposables.Disposables.empty())
        }
    }

    @Test
    fun theCurrentValueComesFirstOnlyWithoutTheDelegate() {
        assertEquals(listOf<Any>("current"), producer.test().values())
        assertEquals(emptyList<Any>(), producer.createDelegate().test().values())
    }
}

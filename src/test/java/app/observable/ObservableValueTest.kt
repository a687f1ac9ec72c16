/*
 * Checks that an ObservableValue subclass whose beforeChange accepts only positive Ints stores an
 * accepted write and drops a rejected one. Only the accepted change reaches afterChange, which
 * logs it into the shared changes list.
 */
package app.observable

import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableValueTest {
    /**
     * Holds each (old, new) pair that afterChange receives, in order; a rejected write must add
     * nothing here.
     */
    private val changes = mutableListOf<Pair<Any?, Any?>>()

    /**
     * Starts at 1, so the first accepted write should be logged as 1 to 5.
     */
    private val positive = object : ObservableValue(1) {
        override fun beforeChange(property: app.metadata.PropertyDescriptor, oldValue: Any?, newValue: Any?) =
            (newValue as Int) > 0

        override fun afterChange(property: app.metadata.PropertyDescriptor, oldValue: Any?, newValue: Any?) {
            changes += oldValue to newValue
        }
    }

    @Test
    fun aVetoedWriteKeepsTheOldValueAndIsNotReported() {
        // A dynamic proxy stands in for the descriptor and returns null from every call; the test
        // only passes it through to onResume and intercept.
        val property = java.lang.reflect.Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(app.metadata.PropertyDescriptor::class.java)
        ) { _, _, _ -> null } as app.metadata.PropertyDescriptor

        positive.onResume(null, property, 5)
        positive.onResume(null, property, -2)

        // Still 5, because beforeChange returned false for -2.
        assertEquals(5, positive.intercept(null, property))
        assertEquals(listOf<Pair<Any?, Any?>>(1 to 5), changes)
    }
}

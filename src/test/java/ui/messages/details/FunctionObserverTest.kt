/*
 * Shows that FunctionObserver equality follows the wrapped function: a new wrapper around the same
 * lambda removes the observer that an earlier wrapper registered. A TaskExecutor that runs
 * everything inline and reports the main thread lets LiveData accept observers and deliver values
 * at once on the JUnit thread. reset clears the delegate after each test.
 */
package ui.messages.details

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.MutableLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A second wrapper around the same function removes the observer that the first one added. */
class FunctionObserverTest {

    @After
    fun reset() = ArchTaskExecutor.getInstance().setDelegate(null)

    @Test
    fun removeObserverMatchesByWrappedFunction() {
        // observeForever and setValue assert the main thread through ArchTaskExecutor; this
        // delegate satisfies that check off Android.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        val seen = mutableListOf<Any?>()
        val function: (Any?) -> Unit = { seen += it }
        val data = MutableLiveData<Any?>()

        data.observeForever(FunctionObserver(function))
        data.value = 1
        // A different FunctionObserver instance is passed; LiveData finds observers by equality,
        // so removal works only if equality compares the wrapped function.
        data.removeObserver(FunctionObserver(function))
        data.value = 2

        // Only 1 is seen because 2 is set after the removal, and no observer is left.
        assertEquals(listOf<Any?>(1), seen)
        assertFalse(data.hasObservers())
    }
}

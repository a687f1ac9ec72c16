/*
 * Checks that PairingInitializer.initialize registers the session itself and a
 * ConnectivityAnalytics as callbacks on the session. It also checks that enabling analytics again
 * swaps that callback only when the settings differ. The fake session records registerCallback and
 * unregisterCallback calls in callbacks, so the list shows what is registered after each step.
 */
package app.devicehost

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pairing.analytics.ConnectivityAnalytics

@RunWith(RobolectricTestRunner::class)
class PairingInitializerTest {
    private val callbacks = mutableListOf<PairingCallback>()

    /**
     * Proxies interface T: default methods run their own bodies through invokeDefault, and any
     * other call goes to answer with its name and arguments, as an empty array when there are
     * none.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java), InvocationHandler { proxy, method, args ->
            if (method.isDefault) InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
            else answer(method.name, args ?: emptyArray())
        }) as T

    @Test
    fun initializeRegistersTheSessionAndItsConnectivityAnalytics() {
        // Any session call other than registering or removing a callback throws, which fails the
        // test.
        val session = fake<PairingSession> { name, args ->
            when (name) {
                "registerCallback" -> callbacks.add(args[0] as PairingCallback).let { null }
                "unregisterCallback" -> callbacks.remove(args[0] as PairingCallback).let { null }
                else -> throw UnsupportedOperationException(name)
            }
        }
        PairingInitializer.initialize(fake { _, _ -> null }, session, fake { _, _ -> null }, fake { _, _ -> null }, null)
        assertSame(session, callbacks[0])
        val analytics = callbacks[1] as ConnectivityAnalytics
        assertEquals(2, callbacks.size)

        // Other settings replace the registered analytics; the same settings keep them.
        PairingInitializer.enableConnectivityAnalytics(bleOnly = false)
        PairingInitializer.enableConnectivityAnalytics(bleOnly = false)
        assertEquals(2, callbacks.size)
        assertFalse(analytics in callbacks)
        assertFalse((callbacks[1] as ConnectivityAnalytics).bleDetectionEnabled)
        PairingInitializer.disableConnectivityAnalytics()
    }
}

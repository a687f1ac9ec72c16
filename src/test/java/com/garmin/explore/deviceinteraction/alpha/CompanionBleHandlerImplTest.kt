/*
 * CompanionBleHandlerImpl is built over a proxy GenericSyncMessageHandler. The proxy records each
 * call's name and arguments, minus the last, then returns a fixed answer. One test covers a
 * success answer and both kinds of non-success answer.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.model.CompanionMessage
import app.model.RequestResult
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

/** Removing a unit's companion sends it companion 0; only a device success returns normally. */
class CompanionBleHandlerImplTest {
    private val sent = mutableListOf<Pair<String, List<Any?>>>()

    private fun handlerAnswering(answer: Any?) = CompanionBleHandlerImpl(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
            sent += method.name to args.dropLast(1)
            answer
        } as GenericSyncMessageHandler,
    )

    @Test
    fun sendsCompanionZeroAndRethrowsTheDevicesError() = runBlocking {
        // The device screens hold it as the first commit's AlphaDeviceCallback
        val callback: AlphaDeviceCallback = handlerAnswering(RequestResult.Success(CompanionMessage.SetCompanionResponse(true)))
        // The AlphaDeviceCallback entry point sends the same set-companion request with unit id 0.
        callback.handleCallback(UnitId(7u))
        assertEquals(
            listOf("handleSetCompanionRequest" to listOf(UnitId(7u), CompanionMessage.SetCompanionRequest(UnitId(0u)))),
            sent,
        )

        val error = IOException("unit refused")
        try {
            // A Failure's exception is rethrown as the very same instance.
            handlerAnswering(RequestResult.Failure(error)).sendRemoveCompanionToUnitId(UnitId(7u))
            fail()
        } catch (e: IOException) {
            assertSame(error, e)
        }
        try {
            // A Loading answer is not a result, so the call throws a plain Exception.
            handlerAnswering(RequestResult.Loading()).sendRemoveCompanionToUnitId(UnitId(7u))
            fail()
        } catch (e: Exception) {
            // The exact class is compared, so a subclass such as IOException would not pass.
            assertEquals(Exception::class.java, e.javaClass)
        }
    }
}

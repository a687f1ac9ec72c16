/*
 * Checks that SafeGfdiCustomProtobufLogger passes the extension registry to its wrapped
 * ProtobufGfdiListener during the call itself. It does this even though the logger is built with a
 * dispatcher that never runs anything. The stub listener's only effect is to record the registry
 * it receives; every other callback does nothing.
 */
package com.garmin.gfdi

import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertSame
import org.junit.Test

class SafeGfdiCustomProtobufLoggerTest {
    /**
     * Set only by the stub's registerExtensions and null until then.
     */
    private var registered: ExtensionRegistryLite? = null

    private val listener = object : ProtobufGfdiListener {
        override fun onError(error: String) = Unit
        override fun onResponseReceived(transactionId: Int?, messageType: Int, responseStatus: ResponseStatus, data: ByteArray) = Unit
        override fun onDataSent(transactionId: Int?, messageType: Int, data: ByteArray) = Unit
        override fun onDataReceived(transactionId: Int?, messageType: Int, data: ByteArray) = Unit
        override fun onStatusReceived(transactionId: Int?, messageType: Int, responseStatus: ResponseStatus, data: ByteArray) = Unit
        override fun onClose() = Unit
        override fun onSmartRequest(transactionId: Int, smart: GDISmartProto.Smart) = Unit
        override fun onSmartResponse(transactionId: Int, smart: GDISmartProto.Smart) = Unit
        override fun onSmartNotification(transactionId: Int, smart: GDISmartProto.Smart) = Unit
        override fun onSmartStatus(transactionId: Int, smart: GDISmartProto.Smart) = Unit
        override fun onSmartEvent(transactionId: Int, smart: GDISmartProto.Smart) = Unit
        override fun registerExtensions(extensionBuilder: ExtensionRegistryLite) {
            registered = extensionBuilder
        }
    }

    @Test
    fun extensionsAreRegisteredBeforeTheCallReturns() {
        // A context that has not run anything yet, as a busy dispatcher would be.
        val idle = Executor { }.asCoroutineDispatcher()
        val registry = ExtensionRegistryLite.newInstance()

        // Called on the test thread. If the logger handed this work to the dispatcher, the empty
        // Executor would drop it and registered would stay null.
        SafeGfdiCustomProtobufLogger(listener, idle).registerExtensions(registry)

        // assertSame requires the very same registry instance, not an equal one.
        assertSame(registry, registered)
    }
}

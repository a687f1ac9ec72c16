/*
 * Wraps a core service message in a Smart message with SmartMessages, serializes it, and checks
 * that it comes back out only when the Smart bytes are parsed with a registry that SmartMessages
 * has filled with its extensions.
 */
package proto.smart

import com.garmin.proto.generated.GDICore
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ByteString
import com.google.protobuf.ExtensionRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SmartMessagesTest {

    @Test
    fun coreServiceSurvivesTheWireOnlyWithTheRegisteredExtension() {
        val request = GDICore.FeatureCapabilitiesRequest.newBuilder()
            .setGarminGuid(ByteString.copyFromUtf8("guid"))
        val bytes = SmartMessages.buildSmart(GDICore.CoreService.newBuilder().setFeatureCapabilitiesRequest(request))
            .toByteArray()

        // A new registry holds no extensions until registerExtensions adds them, so this parse can
        // resolve the core service field.
        val registry = ExtensionRegistry.newInstance()
        SmartMessages.registerExtensions(registry)
        val service = SmartMessages.unwrapCoreService(GDISmartProto.Smart.parseFrom(bytes, registry))
        assertEquals("guid", service!!.featureCapabilitiesRequest.garminGuid.toStringUtf8())

        // Parsed without the registry, the core service stays an unknown field.
        assertNull(SmartMessages.unwrapCoreService(GDISmartProto.Smart.parseFrom(bytes)))
    }
}

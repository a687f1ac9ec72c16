package protoutil

import com.garmin.proto.generated.GDIConnectIQHTTPExtension
import com.garmin.proto.generated.GDIConnectIQHTTPProto
import com.garmin.proto.generated.GDIConnectIQHTTPProto.ConnectIQHTTPService
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite

/**
 * Wraps the device apps' HTTP service in the [Smart] envelope and reads it back, and carries its
 * capabilities on the core capability request.
 */
object ProtobufHelper {
    /** Registers the HTTP service extensions, so a parsed [Smart] holds the service. */
    @JvmStatic
    fun registerExtensions(registry: ExtensionRegistryLite) {
        GDIConnectIQHTTPExtension.registerAllExtensions(registry)
        GDIConnectIQHTTPProto.registerAllExtensions(registry)
    }

    @JvmStatic
    fun createSmart(service: ConnectIQHTTPService.Builder): Smart =
        Smart.newBuilder().setExtension(GDIConnectIQHTTPExtension.connectIqHttpService, service.build()).build()

    /** The HTTP service the message carries, or null if it carries none. */
    @JvmStatic
    fun getJaldaRenHttpService(smart: Smart): ConnectIQHTTPService? =
        if (smart.hasExtension(GDIConnectIQHTTPExtension.connectIqHttpService)) {
            smart.getExtension(GDIConnectIQHTTPExtension.connectIqHttpService)
        } else null

    /** Puts the HTTP service's capabilities request on the core capability request. */
    @JvmStatic
    fun merge(builder: FeatureCapabilitiesRequest.Builder, request: GDIConnectIQHTTPProto.CapabilitiesRequest.Builder) {
        builder.setExtension(GDIConnectIQHTTPProto.connectIqHttpCapabilitiesRequest, request.build())
    }
}

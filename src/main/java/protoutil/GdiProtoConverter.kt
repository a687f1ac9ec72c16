package protoutil

import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse
import com.garmin.proto.generated.GDIGNCS
import com.garmin.proto.generated.GDIGNCSExtension
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite

/**
 * Wraps the smart notifications service in the [Smart] envelope and reads it back, and carries
 * its capabilities on the core capability exchange.
 */
object GdiProtoConverter {
    /** Registers the service's extensions, so a parsed [Smart] or capabilities response holds them. */
    @JvmStatic
    fun registerExtensions(registry: ExtensionRegistryLite) {
        GDIGNCSExtension.registerAllExtensions(registry)
        GDIGNCS.registerAllExtensions(registry)
    }

    @JvmStatic
    fun createSmart(service: GDIGNCS.Service.Builder): Smart =
        Smart.newBuilder().setExtension(GDIGNCSExtension.gncsService, service.build()).build()

    /** The service the message carries, or null if it carries none. */
    @JvmStatic
    fun toService(smart: Smart): GDIGNCS.Service? =
        if (smart.hasExtension(GDIGNCSExtension.gncsService)) smart.getExtension(GDIGNCSExtension.gncsService) else null

    /** Puts the service's capabilities request on the core capability request. */
    @JvmStatic
    fun setCapabilitiesRequest(builder: FeatureCapabilitiesRequest.Builder, request: GDIGNCS.CapabilitiesRequest.Builder) {
        builder.setExtension(GDIGNCS.gncsCapabilitiesRequest, request.build())
    }

    /** The device's smart notification capabilities, or null if the response holds none. */
    @JvmStatic
    fun toCapabilitiesResponse(response: FeatureCapabilitiesResponse): GDIGNCS.CapabilitiesResponse? =
        if (response.hasExtension(GDIGNCS.gncsCapabilitiesResponse)) response.getExtension(GDIGNCS.gncsCapabilitiesResponse) else null
}

package smartproto

import com.garmin.proto.generated.GDICore.FeatureCapabilitiesRequest
import com.garmin.proto.generated.GDICore.FeatureCapabilitiesResponse
import com.garmin.proto.generated.GDIDataTransferExtension
import com.garmin.proto.generated.GDIDataTransferProto
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesRequest
import com.garmin.proto.generated.GDIDataTransferProto.CapabilitiesResponse
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite

/**
 * Wraps the data transfer service in the [Smart] envelope and reads it back, and carries its
 * capabilities on the core capability messages.
 */
object SmartFactory {
    /** Registers the data transfer extensions, so a parsed [Smart] or capability response holds them. */
    @JvmStatic
    fun registerExtensions(registry: ExtensionRegistryLite) {
        GDIDataTransferExtension.registerAllExtensions(registry)
        GDIDataTransferProto.registerAllExtensions(registry)
    }

    @JvmStatic
    fun createSmart(service: DataTransferService.Builder): Smart =
        Smart.newBuilder().setExtension(GDIDataTransferExtension.dataTransferService, service.build()).build()

    /** The data transfer service the message carries, or null if it carries none. */
    @JvmStatic
    fun getDataTransferService(smart: Smart): DataTransferService? =
        if (smart.hasExtension(GDIDataTransferExtension.dataTransferService)) {
            smart.getExtension(GDIDataTransferExtension.dataTransferService)
        } else null

    @JvmStatic
    fun addCapabilitiesRequest(builder: FeatureCapabilitiesRequest.Builder, request: CapabilitiesRequest.Builder) {
        builder.setExtension(GDIDataTransferProto.dataTransferCapabilitiesRequest, request.build())
    }

    /** The device's data transfer capabilities, or null if the response holds none. */
    @JvmStatic
    fun getCapabilities(response: FeatureCapabilitiesResponse): CapabilitiesResponse? =
        if (response.hasExtension(GDIDataTransferProto.dataTransferCapabilitiesResponse)) {
            response.getExtension(GDIDataTransferProto.dataTransferCapabilitiesResponse)
        } else null
}

package gdi

import com.garmin.proto.generated.GDIFindMyWatch
import com.garmin.proto.generated.GDIFindMyWatchExtension
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite

/** Wraps the find my watch service in the Smart envelope and unwraps it. */
object GDIFindMyWatchUtil {

    /** Call before parsing Smart bytes, or the service stays an unknown field. */
    fun registerAllExtensions(registry: ExtensionRegistryLite) {
        GDIFindMyWatchExtension.registerAllExtensions(registry)
    }

    fun createSmart(service: GDIFindMyWatch.FindMyWatchService): GDISmartProto.Smart =
        GDISmartProto.Smart.newBuilder()
            .setExtension(GDIFindMyWatchExtension.findMyWatchService, service)
            .build()

    /** The find my watch service of [smart], or null when it holds none. */
    fun findMyWatchResponse(smart: GDISmartProto.Smart?): GDIFindMyWatch.FindMyWatchService? =
        smart?.takeIf { it.hasExtension(GDIFindMyWatchExtension.findMyWatchService) }
            ?.getExtension(GDIFindMyWatchExtension.findMyWatchService)
}

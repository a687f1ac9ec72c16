/*
 * Stores an InReachTrackingService in the inreachTrackingService extension of a Smart envelope and
 * retrieves it. wrap builds the service and a new Smart, filling the slot through attachService.
 * fromSmart checks presence before reading. registerExtensions adds the extension class's set plus
 * three extensions declared in GDIInReachTracking; parsing Smart bytes without that registry
 * leaves the service unrecognised.
 */
package app.smart;

import com.garmin.proto.generated.GDIInReachTracking;
import com.garmin.proto.generated.GDIInReachTrackingExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

public abstract class InReachTrackingExtensions {
    public static GDISmartProto.Smart wrap(GDIInReachTracking.InReachTrackingService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Returns null for a null Smart or when the extension is absent.
     */
    public static GDIInReachTracking.InReachTrackingService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIInReachTrackingExtension.inreachTrackingService)) {
            return smart.getExtension(GDIInReachTrackingExtension.inreachTrackingService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIInReachTrackingExtension.registerAllExtensions(registry);

        // locationdataInreachTrackingExt, configExt and referenceExt are added individually so
        // fields defined by them are recognised during parsing.
        registry.add(GDIInReachTracking.locationdataInreachTrackingExt);
        registry.add(GDIInReachTracking.configExt);
        registry.add(GDIInReachTracking.referenceExt);
    }

    /**
     * setExtension replaces any tracking service already on this builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIInReachTracking.InReachTrackingService service) {
        smart.setExtension(GDIInReachTrackingExtension.inreachTrackingService, service);
    }
}

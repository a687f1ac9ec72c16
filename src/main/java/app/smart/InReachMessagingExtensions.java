/*
 * Puts an InReachMessagingService into the inreachMessagingService extension of a new Smart and
 * reads it back. createSmart builds the service and delegates slot assignment to attachService.
 * fromSmart returns null when the slot is absent. registerExtensions adds the extension class's
 * registrations and four extensions declared in GDIInReachMessaging, and Smart bytes must be
 * parsed with that registry for fromSmart to find the service.
 */
package app.smart;

import com.garmin.proto.generated.GDIInReachMessaging;
import com.garmin.proto.generated.GDIInReachMessagingExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

public abstract class InReachMessagingExtensions {
    /**
     * service.build() throws if required fields on the builder are unset.
     */
    public static GDISmartProto.Smart createSmart(GDIInReachMessaging.InReachMessagingService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Null input and a missing extension both give null, so callers must check the result.
     */
    public static GDIInReachMessaging.InReachMessagingService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIInReachMessagingExtension.inreachMessagingService)) {
            return smart.getExtension(GDIInReachMessagingExtension.inreachMessagingService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIInReachMessagingExtension.registerAllExtensions(registry);

        // configExt, statusExt, referenceExt and itemExt are registered explicitly so that their
        // fields parse as known fields.
        registry.add(GDIInReachMessaging.configExt);
        registry.add(GDIInReachMessaging.statusExt);
        registry.add(GDIInReachMessaging.referenceExt);
        registry.add(GDIInReachMessaging.itemExt);
    }

    /**
     * Replaces any earlier inreachMessagingService value on the builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIInReachMessaging.InReachMessagingService service) {
        smart.setExtension(GDIInReachMessagingExtension.inreachMessagingService, service);
    }
}

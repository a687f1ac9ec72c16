/*
 * Packs an EventSharingService into the eventSharing extension of a new Smart message and extracts
 * it again. createSmart builds the given builder and attaches the result through attachService, so
 * both ways of filling a Smart share one setter. A Smart parsed without a registry passed through
 * registerExtensions keeps the extension as unknown data, and fromSmart then returns null.
 */
package app.smart;

import com.garmin.proto.generated.GDIEventSharingExtension;
import com.garmin.proto.generated.GDIEventSharingProto;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/** Wraps GDIEventSharingService in GDISmart and unwraps GDISmart to EventSharing extension. */
public abstract class EventSharingExtensions {
    public static GDISmartProto.Smart createSmart(GDIEventSharingProto.EventSharingService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Returns null rather than a default instance, both for a null argument and for a missing
     * extension.
     */
    public static GDIEventSharingProto.EventSharingService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIEventSharingExtension.eventSharing)) {
            return smart.getExtension(GDIEventSharingExtension.eventSharing);
        }
        return null;
    }

    /**
     * Must run before the registry is used to parse Smart bytes.
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIEventSharingExtension.registerAllExtensions(registry);
    }

    /**
     * Overwrites any earlier eventSharing value on the same builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIEventSharingProto.EventSharingService service) {
        smart.setExtension(GDIEventSharingExtension.eventSharing, service);
    }
}

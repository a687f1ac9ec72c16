/*
 * Wraps an InReachContactSyncService in the inreachContactSyncService extension of a Smart
 * envelope and unwraps it again. createSmart builds the service, creates a fresh Smart and sets
 * the slot through attachService. fromSmart reads the slot only after checking it is present.
 * registerExtensions registers the extension class's own set plus four extensions declared in
 * GDIInReachContactSync, and that registry must be used when parsing Smart bytes.
 */
package app.smart;

import com.garmin.proto.generated.GDIInReachContactSync;
import com.garmin.proto.generated.GDIInReachContactSyncExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Holds only static helpers and, being abstract, cannot be instantiated.
 */
public abstract class InReachContactSyncExtensions {
    public static GDISmartProto.Smart createSmart(GDIInReachContactSync.InReachContactSyncService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Null input and a missing extension both return null.
     */
    public static GDIInReachContactSync.InReachContactSyncService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIInReachContactSyncExtension.inreachContactSyncService)) {
            return smart.getExtension(GDIInReachContactSyncExtension.inreachContactSyncService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIInReachContactSyncExtension.registerAllExtensions(registry);

        // configExt, statusExt, itemRefExt and itemExt are added one by one, so their fields are
        // known when parsing with this registry.
        registry.add(GDIInReachContactSync.configExt);
        registry.add(GDIInReachContactSync.statusExt);
        registry.add(GDIInReachContactSync.itemRefExt);
        registry.add(GDIInReachContactSync.itemExt);
    }

    /**
     * Overwrites any service already set on this builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIInReachContactSync.InReachContactSyncService service) {
        smart.setExtension(GDIInReachContactSyncExtension.inreachContactSyncService, service);
    }
}

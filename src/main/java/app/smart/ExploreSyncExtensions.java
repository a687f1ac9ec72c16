/*
 * Places an ExploreSyncService in the exploreSyncService extension of a Smart envelope and takes
 * it back out. wrap builds the service and a new Smart, delegating the slot assignment to
 * attachService. fromSmart checks presence before reading. registerExtensions must fill the
 * registry used for parsing, or the service arrives as unknown data and fromSmart returns null.
 */
package app.smart;

import com.garmin.proto.generated.GDIExploreSyncExtension;
import com.garmin.proto.generated.GDIExploreSyncProto;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/** Wraps GDIExploreSyncService in GDISmart and unwraps GDISmart to ExploreSync extension. */
public abstract class ExploreSyncExtensions {
    public static GDISmartProto.Smart wrap(GDIExploreSyncProto.ExploreSyncService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Null input or an absent extension gives null, so callers must check the result.
     */
    public static GDIExploreSyncProto.ExploreSyncService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIExploreSyncExtension.exploreSyncService)) {
            return smart.getExtension(GDIExploreSyncExtension.exploreSyncService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIExploreSyncExtension.registerAllExtensions(registry);
        // trackingEventExt is declared in GDIExploreSyncProto and is added explicitly, so fields
        // it defines are recognised when parsing with this registry.
        registry.add(GDIExploreSyncProto.trackingEventExt);
    }

    /**
     * A second call on the same builder replaces the earlier service.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIExploreSyncProto.ExploreSyncService service) {
        smart.setExtension(GDIExploreSyncExtension.exploreSyncService, service);
    }
}

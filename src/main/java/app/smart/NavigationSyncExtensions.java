/*
 * Moves a navigation-sync Service message into and out of the navigationSyncService extension of a
 * Smart envelope. createSmart builds the service and a fresh Smart, leaving slot assignment to
 * attachService. fromSmart reads the slot after checking it is present. registerExtensions also
 * adds the navigationDetails extension declared inside NavigationDetails, and that registry must
 * be used when parsing Smart bytes.
 */
package app.smart;

import com.garmin.proto.generated.GDINavigationSyncExtension;
import com.garmin.proto.generated.GDINavigationSyncProto;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/** Wraps GDINavigationSyncService (Service) in GDISmart and unwraps GDISmart to NavigationSync extension. */
public abstract class NavigationSyncExtensions {
    public static GDISmartProto.Smart createSmart(GDINavigationSyncProto.Service.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Null input and a Smart without the extension both return null.
     */
    public static GDINavigationSyncProto.Service fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDINavigationSyncExtension.navigationSyncService)) {
            return smart.getExtension(GDINavigationSyncExtension.navigationSyncService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDINavigationSyncExtension.registerAllExtensions(registry);
        // navigationDetails is a nested extension declared in the NavigationDetails message, added
        // explicitly so its fields are recognised when parsing.
        registry.add(GDINavigationSyncProto.NavigationDetails.navigationDetails);
    }

    /**
     * setExtension replaces any Service already set on this builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDINavigationSyncProto.Service service) {
        smart.setExtension(GDINavigationSyncExtension.navigationSyncService, service);
    }
}

/*
 * Wraps a WifiSetupService in the wifiSetupService extension of a Smart envelope and unwraps it
 * again. wrap builds the service and a new Smart, filling the slot through attachService.
 * fromSmart checks presence first. Incoming Smart bytes need a registry filled by
 * registerExtensions, or fromSmart finds nothing.
 */
package app.smart;

import com.garmin.proto.generated.GDISmartProto;
import com.garmin.proto.generated.GDIWifiSetup;
import com.garmin.proto.generated.GDIWifiSetupExtension;
import com.google.protobuf.ExtensionRegistryLite;

public abstract class WifiSetupExtensions {
    /**
     * service.build() throws if required fields on the builder are unset.
     */
    public static GDISmartProto.Smart wrap(GDIWifiSetup.WifiSetupService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Returns null for a null Smart or a missing extension.
     */
    public static GDIWifiSetup.WifiSetupService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIWifiSetupExtension.wifiSetupService)) {
            return smart.getExtension(GDIWifiSetupExtension.wifiSetupService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIWifiSetupExtension.registerAllExtensions(registry);
    }

    /**
     * Replaces any wifiSetupService value already on the builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIWifiSetup.WifiSetupService service) {
        smart.setExtension(GDIWifiSetupExtension.wifiSetupService, service);
    }
}

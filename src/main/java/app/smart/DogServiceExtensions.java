/*
 * Moves a DogService message into and out of the dogService extension slot of a Smart envelope.
 * wrap builds the service and a fresh Smart, then fills the slot through attachService. fromSmart
 * reads the slot back. Incoming Smart bytes must be parsed with a registry filled by
 * registerExtensions, or the extension stays unrecognised.
 */
package app.smart;

import com.garmin.proto.generated.GDIDog;
import com.garmin.proto.generated.GDIDogExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/** Wraps GDIDogService in GDISmart and unwraps GDISmart to the DogService extension. */
public abstract class DogServiceExtensions {
    /**
     * service.build() throws if the builder has unset required fields, so wrap fails before any
     * Smart exists.
     */
    public static GDISmartProto.Smart wrap(GDIDog.DogService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * A null envelope and an envelope without the extension both yield null, so callers cannot
     * tell the two apart.
     */
    public static GDIDog.DogService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIDogExtension.dogService)) {
            return smart.getExtension(GDIDogExtension.dogService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIDogExtension.registerAllExtensions(registry);
    }

    /**
     * setExtension replaces any dogService value already set on this builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIDog.DogService service) {
        smart.setExtension(GDIDogExtension.dogService, service);
    }
}

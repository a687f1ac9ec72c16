/*
 * Carries a GenericItemTransferService inside the genericItemTransferService extension of a Smart
 * message. wrap turns the builder into a message, creates a new Smart and fills the slot through
 * attachService. fromSmart returns the service only when the slot is present. Parsing Smart bytes
 * needs a registry that registerExtensions has filled first; otherwise the extension is not
 * recognised and fromSmart yields null.
 */
package app.smart;

import com.garmin.proto.generated.GDIGenericItemTransferExtension;
import com.garmin.proto.generated.GDIGenericItemTransferProto;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/** Wraps GDIGenericItemTransferService in GDISmart and unwraps GDISmart to GenericItemTransfer extension. */
public abstract class GenericItemTransferExtensions {
    /**
     * build() throws if required fields on the service builder are unset.
     */
    public static GDISmartProto.Smart wrap(GDIGenericItemTransferProto.GenericItemTransferService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Gives null both for a null Smart and for one without this extension.
     */
    public static GDIGenericItemTransferProto.GenericItemTransferService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIGenericItemTransferExtension.genericItemTransferService)) {
            return smart.getExtension(GDIGenericItemTransferExtension.genericItemTransferService);
        }
        return null;
    }

    /**
     * Call before the registry is handed to a Smart parser.
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIGenericItemTransferExtension.registerAllExtensions(registry);
    }

    /**
     * setExtension replaces any earlier genericItemTransferService value on this builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIGenericItemTransferProto.GenericItemTransferService service) {
        smart.setExtension(GDIGenericItemTransferExtension.genericItemTransferService, service);
    }
}

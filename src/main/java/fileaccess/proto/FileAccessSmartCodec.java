package fileaccess.proto;

import com.garmin.proto.generated.GDIFileAccess;
import com.garmin.proto.generated.GDIFileAccessExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Helper class for wrapping file access services in smart messages and unwrapping them again.
 */
public abstract class FileAccessSmartCodec {

    /**
     * Call to create a wrapper message for transporting.
     *
     * @param builder File access service builder.
     * @return Message for transportation.
     */
    public static GDISmartProto.Smart buildSmart(GDIFileAccess.Service.Builder builder) {
        // The builder is built first, so later changes to it do not alter the returned message.
        return packService(builder.build());
    }

    /**
     * Call to create a wrapper message for transporting.
     *
     * @param service File access service.
     * @return Message for transportation.
     */
    public static GDISmartProto.Smart packService(GDIFileAccess.Service service) {
        GDISmartProto.Smart.Builder smartBuilder = GDISmartProto.Smart.newBuilder();
        setService(smartBuilder, service);
        return smartBuilder.build();
    }

    /**
     * Call to unwrap extension from smart message.
     *
     * @param smartProto Smart protobuf
     * @return The file access service, or null if there is none.
     */
    public static GDIFileAccess.Service unpackService(GDISmartProto.Smart smartProto) {
        // A null message and a message without the extension both yield null. The extension is
        // seen only if the parse used a registry filled by registerExtensions; otherwise it stays
        // an unknown field.
        if (smartProto != null && smartProto.hasExtension(GDIFileAccessExtension.fileAccessService)) {
            return smartProto.getExtension(GDIFileAccessExtension.fileAccessService);
        }
        return null;
    }

    /**
     * Registers all supported extensions in passed ExtensionRegistryLite.
     *
     * @param registry ExtensionRegistryLite to add this extension to.
     */
    public static void registerExtensions(ExtensionRegistryLite registry) {
        // Call this on the registry before parsing Smart messages that carry file access services.
        GDIFileAccessExtension.registerAllExtensions(registry);
    }

    public static void setService(GDISmartProto.Smart.Builder builder, GDIFileAccess.Service service) {
        // Replaces any file access service already set on this builder.
        builder.setExtension(GDIFileAccessExtension.fileAccessService, service);
    }
}

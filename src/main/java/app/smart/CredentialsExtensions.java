package app.smart;

import com.garmin.proto.generated.GDICredentials;
import com.garmin.proto.generated.GDICredentialsExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Unwraps GDISmart to the credentials service extension (the OAuth requests that the ephemeris
 * and Alpha OAuth delegates answer), as the other services' helpers here do.
 */
public abstract class CredentialsExtensions {
    public static GDISmartProto.Smart wrap(GDICredentials.CredentialsService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    public static GDICredentials.CredentialsService fromSmart(GDISmartProto.Smart smart) {
        // Null, not an empty default instance, when smart is null or has no credentials service.
        if (smart != null && smart.hasExtension(GDICredentialsExtension.credentialsService)) {
            return smart.getExtension(GDICredentialsExtension.credentialsService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDICredentialsExtension.registerAllExtensions(registry);
    }

    public static void attachService(GDISmartProto.Smart.Builder smart, GDICredentials.CredentialsService service) {
        smart.setExtension(GDICredentialsExtension.credentialsService, service);
    }
}

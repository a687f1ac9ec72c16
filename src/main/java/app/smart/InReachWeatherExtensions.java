/*
 * Carries an InReachWeatherService in the inreachWeatherService extension of a Smart message. wrap
 * builds the service, creates a new Smart and assigns the slot via attachService. fromSmart yields
 * the service only when the slot is present. registerExtensions adds the extension class's set and
 * three extensions declared in GDIInReachWeather; Smart bytes must be parsed with that registry.
 */
package app.smart;

import com.garmin.proto.generated.GDIInReachWeather;
import com.garmin.proto.generated.GDIInReachWeatherExtension;
import com.garmin.proto.generated.GDISmartProto;
import com.google.protobuf.ExtensionRegistryLite;

public abstract class InReachWeatherExtensions {
    /**
     * build() throws if required fields are unset on the service builder.
     */
    public static GDISmartProto.Smart wrap(GDIInReachWeather.InReachWeatherService.Builder service) {
        GDISmartProto.Smart.Builder smart = GDISmartProto.Smart.newBuilder();
        attachService(smart, service.build());
        return smart.build();
    }

    /**
     * Gives null for a null envelope or a missing extension.
     */
    public static GDIInReachWeather.InReachWeatherService fromSmart(GDISmartProto.Smart smart) {
        if (smart != null && smart.hasExtension(GDIInReachWeatherExtension.inreachWeatherService)) {
            return smart.getExtension(GDIInReachWeatherExtension.inreachWeatherService);
        }
        return null;
    }

    public static void registerExtensions(ExtensionRegistryLite registry) {
        GDIInReachWeatherExtension.registerAllExtensions(registry);

        // configExt, statusExt and itemRefExt are registered explicitly so that their fields parse
        // as known fields.
        registry.add(GDIInReachWeather.configExt);
        registry.add(GDIInReachWeather.statusExt);
        registry.add(GDIInReachWeather.itemRefExt);
    }

    /**
     * Overwrites an earlier weather service on the same builder.
     */
    public static void attachService(GDISmartProto.Smart.Builder smart, GDIInReachWeather.InReachWeatherService service) {
        smart.setExtension(GDIInReachWeatherExtension.inreachWeatherService, service);
    }
}

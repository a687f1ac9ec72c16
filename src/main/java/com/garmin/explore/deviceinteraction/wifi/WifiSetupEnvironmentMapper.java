package com.garmin.explore.deviceinteraction.wifi;

import com.garmin.android.library.mobileauth.model.GarminEnvironment;
import com.garmin.explore.devicedefs.smart.WifiSetupModel;

/** Convenience class to map environments. */
public abstract class WifiSetupEnvironmentMapper {

    /**
     * Converts a {@link GarminEnvironment} to the corresponding {@link WifiSetupModel.GcsLocationType}.
     * @param env the environment to convert.
     * @return WifiSetupModel.GcsLocationType
     */
    public static final WifiSetupModel.GcsLocationType mapGcsLocation(GarminEnvironment env) {
        if (env == GarminEnvironment.PROD) {
            return WifiSetupModel.GcsLocationType.Production;
        } else if (env == GarminEnvironment.TEST) {
            return WifiSetupModel.GcsLocationType.Test;
        } else if (env == GarminEnvironment.CHINA || env == GarminEnvironment.CHINA_TEST) {
            return WifiSetupModel.GcsLocationType.China;
        } else if (env == GarminEnvironment.STAGE) {
            return WifiSetupModel.GcsLocationType.Stage;
        }
        return WifiSetupModel.GcsLocationType.Production;
    }
}

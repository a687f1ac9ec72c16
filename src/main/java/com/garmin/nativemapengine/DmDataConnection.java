/*
 * Immutable snapshot of one data connection: whether it is enabled, whether it can be toggled,
 * whether it is an image layer, and its DmDataConnectionInfo details. The flags are independent
 * fields, so nothing here ties isEnabled to isToggleable or checks that info is set.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class DmDataConnection {

    final boolean isEnabled;
    final boolean isToggleable;
    final DmDataConnectionInfo info;
    final boolean isImageLayer;

    public DmDataConnection(boolean isEnabled, boolean isToggleable, DmDataConnectionInfo info, boolean isImageLayer) {
        this.isEnabled = isEnabled;
        this.isToggleable = isToggleable;
        this.info = info;
        this.isImageLayer = isImageLayer;
    }

    public DmDataConnectionInfo getInfo() {
        return this.info;
    }

    public boolean getIsEnabled() {
        return this.isEnabled;
    }

    public boolean getIsImageLayer() {
        return this.isImageLayer;
    }

    public boolean getIsToggleable() {
        return this.isToggleable;
    }

    @Override
    public String toString() {
        return "DmDataConnection{" +
                "isEnabled=" + isEnabled +
                ",isToggleable=" + isToggleable +
                ",info=" + info +
                ",isImageLayer=" + isImageLayer +
                "}";
    }
}

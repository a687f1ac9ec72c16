/*
 * Immutable rectangle given by its nw and se DevPoint corners, stored as passed with no check on
 * their order.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class DevRect {

    final DevPoint nw;
    final DevPoint se;

    public DevRect(DevPoint nw, DevPoint se) {
        this.nw = nw;
        this.se = se;
    }

    public DevPoint getNw() {
        return this.nw;
    }

    public DevPoint getSe() {
        return this.se;
    }

    @Override
    public String toString() {
        return "DevRect{" +
                "nw=" + nw +
                ",se=" + se +
                "}";
    }
}

/*
 * Callback that reports, per unit, whether a device interaction succeeded or failed.
 */
package app.explore;

import app.device.UnitId;

public interface DeviceInteractionListener {

    void onSuccess(UnitId unitId);

    void onFailure(UnitId unitId);
}

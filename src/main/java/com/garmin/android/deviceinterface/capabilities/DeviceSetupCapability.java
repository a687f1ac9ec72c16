/*
 * Declares the setup calls a device proxy can offer. The four requests that take a listener report
 * back through it with one success callback and one failure callback. The handshake, visibility
 * and tutorial calls and the three Milestone setters take no listener and return nothing.
 */
package com.garmin.android.deviceinterface.capabilities;

import com.garmin.android.deviceinterface.Milestone;

/**
 * Capability to drive the device's setup: handshake, pairing, sync and setup-wizard states,
 * time, software update, factory reset and disconnection.
 */
public interface DeviceSetupCapability {

    void completeHandshake();

    void initiateRemoteDeviceSoftwareUpdate(SWUpdateStartResultListener listener);

    void requestFactoryReset(FactoryResetResultListener listener);

    void requestRemoteDeviceDisconnection(RequestDisconnectResultListener listener);

    void setApplicationVisibility(boolean visible);

    void setCurrentTime(SetTimeResultListener listener);

    /**
     * The pairing, setup-wizard and sync setters each take the Milestone that their step has
     * reached, such as STARTED or FINISHED_WITH_FAILURE.
     */
    void setPairingState(Milestone state);

    void setSetupWizardState(Milestone state);

    void setSyncState(Milestone state);

    void setTutorialComplete();

    interface SWUpdateStartResultListener {
        void onRemoteDeviceSoftwareUpdateInitiated();

        void onRemoteDeviceSoftwareUpdateInitiateFailure();
    }

    interface FactoryResetResultListener {
        void onFactoryResetRequested();

        void onFactoryResetRequestFailure();
    }

    interface RequestDisconnectResultListener {
        void onRemoteDeviceDisconnectionRequested();

        void onRemoteDeviceDisconnectionRequestFailure();
    }

    interface SetTimeResultListener {
        void onCurrentTimeSet();

        void onCurrentTimeSetFailure();
    }
}

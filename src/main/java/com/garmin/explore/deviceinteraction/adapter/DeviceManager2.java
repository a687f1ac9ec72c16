package com.garmin.explore.deviceinteraction.adapter;

import android.content.Context;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException;
import com.garmin.device.pairing.GarminDeviceType;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.gfdi.DeviceInfo;

import app.device.UnitId;
import app.explore.DeviceInteractionListener;

import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.Set;

/**
 * This inherits every DeviceStateSource accessor. Methods taking a Continuation may return
 * COROUTINE_SUSPENDED instead of a value, and callers must treat that marker as a suspension.
 */
public interface DeviceManager2 extends DeviceStateSource {
    void addListener(DeviceInteractionListener deviceInteractionListener);

    Object connectDevice(UnitId unitId, Continuation continuation);

    void disconnect();

    Object fetchDeviceInfo(String str, Continuation continuation);

    List filterDevices(List list);

    Object getAllDevices(Continuation continuation);

    ConnectedDeviceInfo getDevice(String str);

    List getDevicesByType(GarminDeviceType garminDeviceType);

    Set getKnownDevices();

    Set getPairedAddresses();

    boolean isPaired(String str);

    boolean isSupported(DeviceProfile deviceProfile);

    Object loadDeviceByAddress(String str, Continuation continuation);

    Object loadDeviceState(UnitId unitId, Continuation continuation);

    void clearListeners();

    kotlinx.coroutines.flow.Flow observeDevice(UnitId unitId);

    Object refreshDevices(boolean z, Continuation continuation);

    void removeListener(DeviceInteractionListener deviceInteractionListener);

    /**
     * Callers must handle FileTransferNotSupportedException as well as a suspended result.
     */
    Object requestFileTransfer(DeviceInfo deviceInfo, boolean z, Continuation continuation) throws FileTransferNotSupportedException;

    void reset();

    Object syncDevices(UnitId unitId, boolean z, Continuation continuation);

    /**
     * The three byte arrays are passed in order and are not interchangeable.
     */
    Object sendDeviceData(String str, byte[] bArr, byte[] bArr2, byte[] bArr3, Continuation continuation);

    void setProfile(DeviceProfile deviceProfile);

    void updateDeviceInfo(DeviceInfoDTO deviceInfoDTO);

    /**
     * This takes the Context that init2 callers supply.
     */
    void init2(Context context);
}

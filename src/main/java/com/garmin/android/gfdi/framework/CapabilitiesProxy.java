/*
 * Holds the capabilities given through setGenericCapability in a concurrent map keyed by their
 * class. getCapability returns one from there, cast to the class asked for, and passes any class
 * with no entry to the subclass's childGetCapability.
 */
package com.garmin.android.gfdi.framework;

import com.garmin.android.deviceinterface.RemoteDeviceProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of a remote device proxy: capabilities registered by class, and a child lookup for the
 * ones that are not.
 */
public abstract class CapabilitiesProxy implements RemoteDeviceProxy {

    protected final Object lock = new Object();
    protected final String mMacAddress;
    protected final Logger mLogger;
    private final int connectionType;
    /**
     * ConcurrentHashMap takes no null values, so setGenericCapability can't register a null
     * capability.
     */
    private final Map<Class<?>, Object> capabilities = new ConcurrentHashMap<>();

    protected CapabilitiesProxy(String macAddress, int connectionType) {
        this.mMacAddress = macAddress;
        this.connectionType = connectionType;
        // getTag runs from this constructor, so a subclass's override runs before that subclass's
        // fields are set and must not rely on them.
        this.mLogger = LoggerFactory.getLogger(getTag());
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public <T> void setGenericCapability(Class<T> capabilityClass, T capability) {
        capabilities.put(capabilityClass, capability);
    }

    @Override
    public <T> T getCapability(Class<T> capabilityClass) {
        Object capability = capabilities.get(capabilityClass);
        return capability != null ? capabilityClass.cast(capability) : childGetCapability(capabilityClass);
    }

    public abstract <T> T childGetCapability(Class<T> capabilityClass);

    public abstract String getTag();
}

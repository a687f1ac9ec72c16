package com.garmin.android.gfdi.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The configuration (capability) flags that a device reported in its handshake.
 */
public class Configuration implements Parcelable {
    private final Set<Integer> capabilityFlags;

    public Configuration() {
        this(Collections.<Integer>emptySet());
    }

    public Configuration(Set<Integer> capabilityFlags) {
        this.capabilityFlags = new HashSet<>(capabilityFlags);
    }

    public Set<Integer> getCapabilityFlagsAsSet() {
        return Collections.unmodifiableSet(capabilityFlags);
    }

    @Override
    public String toString() {
        return capabilityFlags.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int[] values = new int[capabilityFlags.size()];
        int i = 0;
        for (Integer flag : capabilityFlags) {
            values[i++] = flag;
        }
        dest.writeIntArray(values);
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel in) {
            Set<Integer> flags = new HashSet<>();
            for (int flag : in.createIntArray()) {
                flags.add(flag);
            }
            return new Configuration(flags);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}

/*
 * Holds a private copy of the flag numbers and hands out either a read-only view or a packed bit
 * mask. It travels through a Parcel as an int array, which CREATOR turns back into a set.
 */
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
    private final Set<Integer> flags;

    public Configuration() {
        this(Collections.<Integer>emptySet());
    }

    public Configuration(Set<Integer> capabilityFlags) {
        this.flags = new HashSet<>(capabilityFlags);
    }

    public Set<Integer> getCapabilityFlagsAsSet() {
        return Collections.unmodifiableSet(flags);
    }

    /**
     * The flags as the capability bit mask that the pairing database stores: flag n is bit n % 8
     * of byte n / 8 (what {@code GfdiSupportedCapability.isSupported} reads).
     */
    public byte[] getCapabilityFlags() {
        // Starting at -1 makes an empty set give -1 / 8 + 1 = 1 byte, all zero. For flags {3, 10},
        // max is 10, which gives 2 bytes; 3 sets bit 3 of byte 0 (0x08) and 10 sets bit 2 of byte
        // 1 (0x04).
        int max = -1;
        for (Integer flag : flags) {
            max = Math.max(max, flag);
        }
        byte[] bytes = new byte[max / 8 + 1];
        for (Integer flag : flags) {
            bytes[flag / 8] |= (byte) (1 << (flag % 8));
        }
        return bytes;
    }

    @Override
    public String toString() {
        return flags.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the array doesn't matter, because createFromParcel puts the values back
        // into a set.
        int[] values = new int[this.flags.size()];
        int i = 0;
        for (Integer flag : this.flags) {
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

/*
 * Lists service kinds, each tied to an optional MultiLinkService, and works out for each the
 * real-time characteristic UUID of the data type sharing its multi-link ID. The static block
 * collects the pairs where both values exist into the REAL_TIME_SERVICES bimap, which the static
 * real-time queries read. Values travel through a Parcel by constant name.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.device.multilink.MultiLinkService;
import com.garmin.device.realtime.RealTimeDataType;
import com.google.common.collect.ImmutableBiMap;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import com.garmin.device.realtime.RealTimeCharacteristicMap;

@Deprecated
public enum ServiceType implements Parcelable {
    /**
     * A null MultiLinkService leaves both fields null, so this constant is never treated as
     * real-time.
     */
    CONNECT_IQ(null),
    GFDI(MultiLinkService.GFDI),
    NFC(MultiLinkService.NFC),
    REAL_TIME_HR(MultiLinkService.REAL_TIME_HR),
    REAL_TIME_STEPS(MultiLinkService.REAL_TIME_STEPS),
    REAL_TIME_CALORIES(MultiLinkService.REAL_TIME_CALORIES),
    REAL_TIME_FLOORS(MultiLinkService.REAL_TIME_FLOORS),
    REAL_TIME_INTENSITY(MultiLinkService.REAL_TIME_INTENSITY),
    REAL_TIME_HRV(MultiLinkService.REAL_TIME_HRV),
    REAL_TIME_STRESS(MultiLinkService.REAL_TIME_STRESS),
    REAL_TIME_SPO2(MultiLinkService.REAL_TIME_SPO2),
    REAL_TIME_BODY_BATTERY(MultiLinkService.REAL_TIME_BODY_BATTERY),
    REAL_TIME_RESPIRATION(MultiLinkService.REAL_TIME_RESPIRATION),
    KEEP_ALIVE(MultiLinkService.KEEP_ALIVE),
    REAL_TIME_SPAM(MultiLinkService.REAL_TIME_SPAM),
    ECHO(MultiLinkService.ECHO),
    REAL_TIME_ACTIVE_TIME(MultiLinkService.REAL_TIME_ACTIVE_TIME);

    @Deprecated
    public static final ImmutableBiMap<UUID, MultiLinkService> REAL_TIME_SERVICES;

    //==============================================================================================
    // Get a set containing all ServiceType that actually represent a real time service/ data type
    //==============================================================================================
    @Deprecated
    public static Set<ServiceType> allRealTime() {
        final Set<ServiceType> realTimeServices = EnumSet.noneOf(ServiceType.class);
        final Set<ServiceType> allServices = EnumSet.allOf(ServiceType.class);
        for (final ServiceType service : allServices) {
            if (service.realTimeCharUuid != null) {
                realTimeServices.add(service);
            }
        }

        return realTimeServices;
    }

    //==============================================================================================
    // Check if the provided set contains any real time related service type
    //==============================================================================================
    @Deprecated
    public static boolean hasAnyRealTime(Set<ServiceType> serviceTypes) {
        // A null set counts as having no real-time types.
        if (null == serviceTypes) {
            return false;
        }

        final Set<ServiceType> realTimeServices = allRealTime();
        // retainAll works on the fresh EnumSet from allRealTime, so the caller's set is left
        // unchanged.
        realTimeServices.retainAll(serviceTypes);
        return realTimeServices.size() > 0;
    }

    //==============================================================================================
    // Check if the provided service is a real time service
    //==============================================================================================
    @Deprecated
    public static boolean isServiceRealTime(MultiLinkService service) {
        // Looks the service up through the inverse map, so it checks the MultiLinkService values,
        // not UUIDs.
        return (null != service ? ServiceType.REAL_TIME_SERVICES.inverse().containsKey(service) : false);
    }

    /**
     * Null when multiLinkService is null or no RealTimeDataType has a matching multi-link ID.
     */
    public final UUID realTimeCharUuid;

    public final MultiLinkService multiLinkService;

    static {
        // Enum constants are constructed before this block runs, so values() is complete here;
        // Guava's bimap builder rejects duplicate keys or duplicate values at build, which would
        // fail class initialization.
        final ImmutableBiMap.Builder<UUID, MultiLinkService> bimapBuilder = ImmutableBiMap.builder();
        final ServiceType[] services = ServiceType.values();
        for (final ServiceType service : services) {
            if (service.realTimeCharUuid != null && service.multiLinkService != null) {
                bimapBuilder.put(service.realTimeCharUuid, service.multiLinkService);
            }
        }
        REAL_TIME_SERVICES = bimapBuilder.build();
    }

    ServiceType(MultiLinkService multiLinkService) {
        UUID realTimeCharUuid = null;
        if (multiLinkService != null) {
            // The first data type whose multiLinkId equals the service's multilinkId decides the
            // UUID; later matches are ignored.
            for (final RealTimeDataType datatype : RealTimeDataType.values()) {
                if (datatype.multiLinkId == multiLinkService.multilinkId) {
                    realTimeCharUuid = RealTimeCharacteristicMap.DATA_TYPE_TO_CHARACTERISTIC.get(datatype);
                    break;
                }
            }
        }
        this.realTimeCharUuid = realTimeCharUuid;
        this.multiLinkService = multiLinkService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the constant name, so the value read back depends on names, not ordinal
        // positions.
        dest.writeString(name());
    }

    public static final Parcelable.Creator<ServiceType> CREATOR = new Parcelable.Creator<ServiceType>() {
        @Override
        public ServiceType createFromParcel(Parcel source) {
            // valueOf throws if the parcel holds a name that is not a constant of this enum.
            return ServiceType.valueOf(source.readString());
        }

        @Override
        public ServiceType[] newArray(int size) {
            return new ServiceType[size];
        }
    };

}

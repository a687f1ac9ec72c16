/*
 * Carries one device product's descriptive data and capability flags so they can be passed around
 * the app and across Android components as a Parcelable. The analytics and registered-device
 * interfaces read it through getters for the id, application key, a shortened part number and a
 * display name with its brand prefix removed. Helper methods derive whether the device is a
 * wellness device and whether it is offered in a given country. Instances sort by display name.
 * The Parcel constructor must read values in exactly the order writeToParcel writes them, because
 * the Parcel holds no field names.
 */
package com.garmin.device.pairing.devices;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmin.device.sharing.management.dtos.IRegisteredDeviceDto;

import analytics.AnalyticsDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceDTO implements Parcelable, Comparable<DeviceDTO>, AnalyticsDevice, IRegisteredDeviceDto
{
    /**
     * Starts at -1 until setDeviceId or the Parcel constructor assigns a value.
     */
    public long deviceId = -1;

    public String applicationKey;
    public String partNumber;
    public String productDisplayName;
    public String productSku;
    public String serialNumber;

    public String currentFirmwareVersion;
    public String imageUrl;
    public String deviceEmbedVideoLink;
    public String deviceVideoPageLink;
    public int minGcmVersion;
    /**
     * Both country lists are tested in isAvailableInCountry with String.contains, so a code
     * matches wherever it appears inside the text.
     */
    public String includeCountries;
    public String excludeCountries;
    public String deviceFamily;

    /**
     * isWellnessDevice2 compares each entry with the WELLNESS constant name, ignoring case.
     */
    public String[] deviceCategories;
    public String minCustomIntensityMinutesVersion;
    public String deviceSettingsFile;
    public String gcmSettingsFile;

    public boolean wifi;
    public boolean bluetoothClassic;
    public boolean ble;
    public boolean wellnessLegacy; // Do not use this. Use isWellnessDevice2() instead.
    public boolean primary;
    public boolean segmentCapable;
    public boolean liveTrackCapable;
    public boolean pairingCapable;
    public boolean bikeCapable;
    public boolean hrmCapable;
    public boolean customIntensityMinutesCapable;
    public boolean sleepTrackingCapable;
    public boolean spectatorMessagingCapable;
    public boolean trainingStatusCapable;
    public boolean trainingStatusPauseCapable;
    public boolean measurementUnitSettingCapable;
    public boolean powerCurveCapable;
    public boolean secondaryWorkoutStepTargetCapable;
    public boolean assistancePlusCapable;
    public boolean emergencyCallingCapable;
    public boolean solarChargeCapable;
    public boolean hasPowerButton;
    public boolean diveAppSyncCapable;
    public boolean dayOfWeekSleepWindowCapable;
    public boolean golfAppSyncCapable;
    public boolean golfAppPairingCapable;
    public boolean golfLiveScoringCapable;
    public int displayOrder;
    public int golfDisplayOrder;
    public boolean supportedHrZones;
    public long fitProductNumber;
    public boolean gcj02CourseCapable;
    public boolean activityCourseCapable;
    public boolean workoutCapable;
    public boolean musicCapable;
    public boolean solarPanelUtilizationCapable;
    public boolean isPrimaryUser;
    public boolean supportsSecondaryUsers;
    public boolean isLowHrAlarmCapable;
    public boolean isHighHrAlertCapable;
    public boolean scheduleCapable;
    public boolean customWorkoutCapable;
    public boolean swimWorkoutCapable;
    public boolean runningWorkoutCapable;
    public boolean cyclingWorkoutCapable;
    public boolean atpWorkoutCapable;
    public boolean strengthWorkoutCapable;
    public boolean cardioWorkoutCapable;
    public boolean primaryActivityTrackerIndicator;
    public boolean primaryActivityTrackerSettingCapable;
    public boolean primaryTrainingCapable;
    public boolean lhaBackupCapable;
    // Not written to or read from a Parcel
    public boolean nfcCapable;
    public String  deviceTags;

    /**
     * This field is parcelled with writeSerializable, while incompatibleApps goes through
     * writeTypedList with PrimaryApp.CREATOR. PrimaryApp therefore has to stay both Serializable
     * and Parcelable.
     */
    public PrimaryApp primaryApp;
    public List<PrimaryApp> incompatibleApps;

    public boolean wearableBackupRestoreCapable;
    public boolean hillScoreEnduranceScoreCapable;
    public boolean cyclingComputerBackupRestoreCapable;
    public boolean acuteChronicWorkloadRatioCapable;


    /**
     * Starts incompatibleApps as an empty list so callers and writeTypedList get a list, not null.
     * Every other field keeps its Java default or its initializer, such as deviceId at -1.
     */
    public DeviceDTO()
    {
        incompatibleApps = new ArrayList<>();
    }

    /**
     * Orders by productDisplayName lower-cased in the default locale, so "abc" and "ABC" compare
     * as equal. Both objects need a non-null display name.
     */
    @Override
    public int compareTo(DeviceDTO another)
    {
        return this.productDisplayName.toLowerCase().compareTo(another.productDisplayName.toLowerCase());
    }

    public String[] getDeviceCategories()
    {
        return deviceCategories;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getPartNumber()
    {
        return this.partNumber;
    }

    /**
     * Exclusion wins over inclusion, and a null or empty list imposes no rule. Example:
     * excludeCountries "US,CA" with "CA" gives false; includeCountries "DE,FR" with "US" gives
     * false; both lists empty gives true.
     */
    public boolean isAvailableInCountry(String countryCode)
    {
        boolean available = true;

        if (!TextUtils.isEmpty(this.excludeCountries) && this.excludeCountries.contains(countryCode))
        {
            available = false;
        }

        // The available check skips the include test once the country has already been excluded.
        if (available && !TextUtils.isEmpty(this.includeCountries) && !this.includeCountries.contains(countryCode))
        {
            available = false;
        }

        return available;
    }

    /**
     * Returns true when deviceCategories holds WELLNESS in any case. It also returns true whenever
     * getPartNumberPartial yields null, so a device without a usable part number counts as
     * wellness whatever its categories say. wellnessLegacy is not consulted.
     */
    public boolean isWellnessDevice2()
    {
        boolean isWellnessCategory = false;

        // With null or empty categories the flag stays false, so the result then depends only on
        // the part number.
        if (this.deviceCategories != null && this.deviceCategories.length > 0)
        {
            String wellnessCategory = DeviceCategory.WELLNESS.name();

            for (String category : deviceCategories)
            {
                // The loop stops at the first match, so duplicate entries make no difference.
                if (wellnessCategory.equalsIgnoreCase(category))
                {
                    isWellnessCategory = true;
                    break;
                }
            }
        }

        // False only when a partial part number exists and no wellness category was found.
        if (this.getPartNumberPartial() != null && !isWellnessCategory)
        {
            return false;
        }

        return true;
    }

    @Override
    public String getApplicationKey()
    {
        return this.applicationKey;
    }

    @Override
    public long getDeviceId()
    {
        return this.deviceId;
    }

    /**
     * Returns four characters of partNumber. A value of exactly four characters is returned whole.
     * Otherwise the method takes the characters from two to five places past the first hyphen.
     * Example: "006-B1234-00" has its hyphen at index 3, so substring(5, 9) gives "1234". Without
     * a hyphen, indexOf returns -1 and the slice is characters 1 to 4, so "123456" gives "2345". A
     * null partNumber gives null.
     */
    @Override
    public String getPartNumberPartial()
    {
        String result = null;

        if (this.partNumber != null)
        {
            if (this.partNumber.length() == 4)
            {
                result = this.partNumber;
            }
            else
            {
                try
                {
                    int enterpriseProductNumberIndex = this.partNumber.indexOf("-", 0);
                    // An end index past the string's length throws IndexOutOfBoundsException,
                    // which the catch below absorbs.
                    result = this.partNumber.substring((enterpriseProductNumberIndex + 2),
                            (enterpriseProductNumberIndex + 6));
                }
                catch (IndexOutOfBoundsException e)
                {
                    // Part number too short; result stays null
                }
            }
        }
        return result;
    }

    /**
     * Removes a leading seven-character brand word plus its space, in title case or upper case,
     * and trims the rest. Other names come back unchanged, and null gives null. Example: that
     * prefix followed by " Watch 5 " returns "Watch 5".
     */
    @Override
    public String getProductDisplayName()
    {
        String productName = this.productDisplayName;
        if (productName == null)
        {
            return null;
        }
        else if (productName.startsWith("Garmin ") || productName.startsWith("GARMIN "))
        {
            // substring(7) drops exactly the prefix and its space. trim then removes any remaining
            // leading or trailing whitespace.
            productName = productName.substring(7, productName.length()).trim();
        }
        return productName;
    }

    @Override
    public void setDeviceId(long deviceId)
    {
        this.deviceId = deviceId;
    }

    @Override
    public String toString()
    {
        // Builds multi-line debug text that spells out null string fields as "null". It includes
        // the derived isWellnessDevice2 result and nfcCapable, which the Parcel does not carry.
        // primaryApp and incompatibleApps are printed through their own toString.
        return "DeviceDTO:\n" +
                "deviceId:" + deviceId + "\n" +
                "applicationKey:" + (applicationKey == null ? "null" : applicationKey) + "\n" +
                "partNumber:" + (partNumber == null ? "null" : partNumber) + "\n" +
                "productDisplayName:" + (productDisplayName == null ? "null" : productDisplayName) + "\n" +
                "productSku:" + (productSku == null ? "null" : productSku) + "\n" +
                "serialNumber:" + (serialNumber == null ? "null" : serialNumber) + "\n" +
                "currentFirmwareVersion:" + (currentFirmwareVersion == null ? "null" : currentFirmwareVersion) + "\n" +
                "imageUrl:" + (imageUrl == null ? "null" : imageUrl) + "\n" +
                "deviceEmbedVideoLink:" + (deviceEmbedVideoLink == null ? "null" : deviceEmbedVideoLink) + "\n" +
                "deviceVideoPageLink:" + (deviceVideoPageLink == null ? "null" : deviceVideoPageLink) + "\n" +
                "wifi:" + wifi + "\n" +
                "bluetoothClassic:" + bluetoothClassic + "\n" +
                "ble:" + ble + "\n" +
                "segmentCapable:" + segmentCapable + "\n" +
                "wellness (do not use!):" + wellnessLegacy + "\n" +
                "isWellnessDevice():" + isWellnessDevice2() + "\n" +
                "primary:" + primary + "\n" +
                "minGCMVersion:" + minGcmVersion + "\n" +
                "deviceCategories:" + (this.deviceCategories != null ? Arrays.toString(this.deviceCategories) : "null") +
                "\n" +
                "includeCountries:" + (this.includeCountries == null ? "null" : this.includeCountries) + "\n" +
                "excludeCountries:" + (this.excludeCountries == null ? "null" : this.excludeCountries) + "\n" +
                "displayOrder:" + this.displayOrder + "\n" +
                "golfDisplayOrder:" + this.golfDisplayOrder + "\n" +
                "fitProductNumber:" + this.fitProductNumber + "\n" +
                "gcj02CourseCapable:" + this.gcj02CourseCapable + "\n" +
                "supportedHRZones:" + this.supportedHrZones + "\n" +
                "activityCourseCapable:" + this.activityCourseCapable + "\n" +
                "customIntensityMinutesCapable:" + this.customIntensityMinutesCapable + "\n" +
                "minCustomIntensityMinutesVersion:" + this.minCustomIntensityMinutesVersion + "\n" +
                "workoutCapable:" + this.workoutCapable + "\n" +
                "scheduleCapable:" + this.scheduleCapable + "\n" +
                "customWorkoutCapable:" + this.customWorkoutCapable + "\n" +
                "swimWorkoutCapable:" + this.swimWorkoutCapable + "\n" +
                "runningWorkoutCapable:" + this.runningWorkoutCapable + "\n" +
                "cyclingWorkoutCapable:" + this.cyclingWorkoutCapable + "\n" +
                "atpWorkoutCapable:" + this.atpWorkoutCapable + "\n" +
                "strengthWorkoutCapable:" + this.strengthWorkoutCapable + "\n" +
                "cardioWorkoutCapable:" + this.cardioWorkoutCapable + "\n" +
                "primaryActivityTrackerIndicator:" + this.primaryActivityTrackerIndicator + "\n" +
                "primaryActivityTrackerSettingCapable:" + this.primaryActivityTrackerSettingCapable + "\n" +
                "primaryTrainingCapable:" + this.primaryTrainingCapable + "\n" +
                "lhaBackupCapable:" + this.lhaBackupCapable + "\n" +
                "nfcCapable:" + this.nfcCapable + "\n" +
                "solarPanelUtilizationCapable:" + this.solarPanelUtilizationCapable + "\n" +
                "isPrimaryUser:" + this.isPrimaryUser + "\n" +
                "supportsSecondaryUsers:" + this.supportsSecondaryUsers + "\n" +
                "isLowHRAlarmCapable:" + this.isLowHrAlarmCapable + "\n" +
                "isHighHrAlertCapable:" + this.isHighHrAlertCapable + "\n" +
                "deviceSettingsFile:" + this.deviceSettingsFile + "\n" +
                "gcmSettingsFile:" + this.gcmSettingsFile + "\n" +
                "spectatorMessagingCapable" + this.spectatorMessagingCapable + "\n" +
                "trainingStatusCapable:" + this.trainingStatusCapable + "\n" +
                "trainingStatusPauseCapable:" + this.trainingStatusPauseCapable + "\n" +
                "measurementUnitSettingCapable:" + this.measurementUnitSettingCapable + "\n" +
                "powerCurveCapable:" + this.powerCurveCapable + "\n" +
                "secondaryWorkoutStepTargetCapable:" + this.secondaryWorkoutStepTargetCapable + "\n" +
                "assistancePlusCapable:" + this.assistancePlusCapable + "\n" +
                "emergencyCallingCapable:" + this.emergencyCallingCapable + "\n" +
                "solarChargeCapable:" + this.solarChargeCapable + "\n" +
                "hasPowerButton:" + this.hasPowerButton + "\n" +
                "diveAppSyncCapable:" + this.diveAppSyncCapable + "\n" +
                "dayOfWeekSleepWindowCapable:" + this.dayOfWeekSleepWindowCapable + "\n" +
                "golfAppSyncCapable:" + this.golfAppSyncCapable + "\n" +
                "golfAppPairingCapable:" + this.golfAppPairingCapable + "\n" +
                "golfLiveScoringCapable:" + this.golfLiveScoringCapable + "\n" +
                "deviceTags" + this.deviceTags + "\n" +
                "primaryApp:" + this.primaryApp + "\n" +
                "incompatibleApps: " + this.incompatibleApps + "\n" +
                "wearableBackupRestoreCapable:" + this.wearableBackupRestoreCapable + "\n" +
                "hillScoreEnduranceScoreCapable:" + this.hillScoreEnduranceScoreCapable + "\n" +
                "cyclingComputerBackupRestoreCapable:" + this.cyclingComputerBackupRestoreCapable + "\n" +
                "acuteChronicWorkloadRatioCapable:" + this.acuteChronicWorkloadRatioCapable + "\n";
    }

    /**
     * This is the format shared with DeviceDTO(Parcel). Every value must be read back in the same
     * order and with the same type, so a new field goes at the same position in both methods.
     * Booleans travel as ints, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(applicationKey);
        out.writeString(partNumber);
        out.writeString(productDisplayName);
        out.writeString(productSku);
        out.writeString(serialNumber);
        out.writeString(currentFirmwareVersion);
        out.writeString(imageUrl);
        out.writeString(deviceEmbedVideoLink);
        out.writeString(deviceVideoPageLink);
        out.writeInt(minGcmVersion);
        out.writeString(includeCountries);
        out.writeString(excludeCountries);
        out.writeString(deviceFamily);
        out.writeLong(deviceId);
        // writeStringArray accepts a null array, and createStringArray on the reading side then
        // returns null, so a missing category list survives the trip.
        out.writeStringArray(deviceCategories);
        out.writeString(minCustomIntensityMinutesVersion);
        out.writeString(deviceSettingsFile);
        out.writeString(gcmSettingsFile);
        out.writeInt(wifi ? 1 : 0);
        out.writeInt(bluetoothClassic ? 1 : 0);
        out.writeInt(ble ? 1 : 0);
        out.writeInt(wellnessLegacy ? 1 : 0);
        out.writeInt(primary ? 1 : 0);
        out.writeInt(segmentCapable ? 1 : 0);
        out.writeInt(liveTrackCapable ? 1 : 0);
        out.writeInt(pairingCapable ? 1 : 0);
        out.writeInt(bikeCapable ? 1 : 0);
        out.writeInt(hrmCapable ? 1 : 0);
        out.writeInt(customIntensityMinutesCapable ? 1 : 0);
        out.writeInt(sleepTrackingCapable ? 1 : 0);
        out.writeInt(spectatorMessagingCapable ? 1 : 0);
        out.writeInt(trainingStatusCapable ? 1 : 0);
        out.writeInt(trainingStatusPauseCapable ? 1 : 0);
        out.writeInt(displayOrder);
        out.writeInt(golfDisplayOrder);
        // fitProductNumber is written as a long. Reading it back with readInt would misalign every
        // value after it.
        out.writeLong(fitProductNumber);
        out.writeInt(gcj02CourseCapable ? 1 : 0);
        out.writeInt(supportedHrZones ? 1 : 0);
        out.writeInt(activityCourseCapable ? 1 : 0);
        out.writeInt(workoutCapable ? 1 : 0);
        out.writeInt(musicCapable ? 1 : 0);
        out.writeInt(scheduleCapable ? 1 : 0);
        out.writeInt(customWorkoutCapable ? 1 : 0);
        out.writeInt(swimWorkoutCapable ? 1 : 0);
        out.writeInt(runningWorkoutCapable ? 1 : 0);
        out.writeInt(cyclingWorkoutCapable ? 1 : 0);
        out.writeInt(atpWorkoutCapable ? 1 : 0);
        out.writeInt(strengthWorkoutCapable ? 1 : 0);
        out.writeInt(cardioWorkoutCapable ? 1 : 0);
        out.writeInt(primaryActivityTrackerIndicator ? 1 : 0);
        out.writeInt(primaryActivityTrackerSettingCapable ? 1 : 0);
        out.writeInt(primaryTrainingCapable ? 1 : 0);
        out.writeInt(lhaBackupCapable ? 1 : 0);
        out.writeInt(solarPanelUtilizationCapable ? 1 : 0);
        out.writeInt(isPrimaryUser ? 1 : 0);
        out.writeInt(supportsSecondaryUsers ? 1 : 0);
        out.writeInt(isLowHrAlarmCapable ? 1 : 0);
        out.writeInt(isHighHrAlertCapable ? 1 : 0);
        out.writeInt(measurementUnitSettingCapable ? 1 : 0);
        out.writeInt(powerCurveCapable ? 1 : 0);
        out.writeInt(secondaryWorkoutStepTargetCapable ? 1 : 0);
        out.writeInt(assistancePlusCapable ? 1 : 0);
        out.writeInt(emergencyCallingCapable ? 1 : 0);
        out.writeInt(solarChargeCapable ? 1 : 0);
        out.writeInt(hasPowerButton ? 1 : 0);
        out.writeInt(diveAppSyncCapable ? 1 : 0);
        out.writeInt(dayOfWeekSleepWindowCapable ? 1 : 0);
        out.writeInt(golfAppSyncCapable ? 1 : 0);
        out.writeInt(golfAppPairingCapable ? 1 : 0);
        out.writeInt(golfLiveScoringCapable ? 1 : 0);
        out.writeString(deviceTags);
        out.writeSerializable(primaryApp);
        // writeTypedList writes each PrimaryApp through its own writeToParcel, so PrimaryApp's
        // layout is nested inside this one.
        out.writeTypedList(incompatibleApps);
        out.writeInt(wearableBackupRestoreCapable ? 1 : 0);
        out.writeInt(hillScoreEnduranceScoreCapable ? 1 : 0);
        out.writeInt(cyclingComputerBackupRestoreCapable ? 1 : 0);
        out.writeInt(acuteChronicWorkloadRatioCapable ? 1 : 0);
    }

    /**
     * Mirrors writeToParcel field by field. nfcCapable therefore keeps its default of false after
     * unparcelling.
     */
    public DeviceDTO(Parcel in)
    {
        applicationKey = in.readString();
        partNumber = in.readString();
        productDisplayName = in.readString();
        productSku = in.readString();
        serialNumber = in.readString();
        currentFirmwareVersion = in.readString();
        imageUrl = in.readString();
        deviceEmbedVideoLink = in.readString();
        deviceVideoPageLink = in.readString();
        minGcmVersion = in.readInt();
        includeCountries = in.readString();
        excludeCountries = in.readString();
        deviceFamily = in.readString();
        deviceId = in.readLong();
        deviceCategories = in.createStringArray();
        minCustomIntensityMinutesVersion = in.readString();
        deviceSettingsFile = in.readString();
        gcmSettingsFile = in.readString();
        // Any nonzero int reads as true, matching the 1/0 encoding used when writing.
        wifi = in.readInt() != 0;
        bluetoothClassic = in.readInt() != 0;
        ble = in.readInt() != 0;
        wellnessLegacy = in.readInt() != 0;
        primary = in.readInt() != 0;
        segmentCapable = in.readInt() != 0;
        liveTrackCapable = in.readInt() != 0;
        pairingCapable = in.readInt() != 0;
        bikeCapable = in.readInt() != 0;
        hrmCapable = in.readInt() != 0;
        customIntensityMinutesCapable = in.readInt() != 0;
        sleepTrackingCapable = in.readInt() != 0;
        spectatorMessagingCapable = in.readInt() != 0;
        trainingStatusCapable = in.readInt() != 0;
        trainingStatusPauseCapable = in.readInt() != 0;
        displayOrder = in.readInt();
        golfDisplayOrder = in.readInt();
        fitProductNumber = in.readLong();
        gcj02CourseCapable = in.readInt() != 0;
        supportedHrZones = in.readInt() != 0;
        activityCourseCapable = in.readInt() != 0;
        workoutCapable = in.readInt() != 0;
        musicCapable = in.readInt() != 0;
        scheduleCapable = in.readInt() != 0;
        customWorkoutCapable = in.readInt() != 0;
        swimWorkoutCapable = in.readInt() != 0;
        runningWorkoutCapable = in.readInt() != 0;
        cyclingWorkoutCapable = in.readInt() != 0;
        atpWorkoutCapable = in.readInt() != 0;
        strengthWorkoutCapable = in.readInt() != 0;
        cardioWorkoutCapable = in.readInt() != 0;
        primaryActivityTrackerIndicator = in.readInt() != 0;
        primaryActivityTrackerSettingCapable = in.readInt() != 0;
        primaryTrainingCapable = in.readInt() != 0;
        lhaBackupCapable = in.readInt() != 0;
        solarPanelUtilizationCapable = in.readInt() != 0;
        isPrimaryUser = in.readInt() != 0;
        supportsSecondaryUsers = in.readInt() != 0;
        isLowHrAlarmCapable = in.readInt() != 0;
        isHighHrAlertCapable = in.readInt() != 0;
        measurementUnitSettingCapable = in.readInt() != 0;
        powerCurveCapable = in.readInt() != 0;
        secondaryWorkoutStepTargetCapable = in.readInt() != 0;
        assistancePlusCapable = in.readInt() != 0;
        emergencyCallingCapable = in.readInt() != 0;
        solarChargeCapable = in.readInt() != 0;
        hasPowerButton = in.readInt() != 0;
        diveAppSyncCapable = in.readInt() != 0;
        dayOfWeekSleepWindowCapable = in.readInt() != 0;
        golfAppSyncCapable = in.readInt() != 0;
        golfAppPairingCapable = in.readInt() != 0;
        golfLiveScoringCapable = in.readInt() != 0;
        deviceTags = in.readString();
        // readSerializable returns Object, so this cast relies on the writer having stored a
        // PrimaryApp or null.
        primaryApp = (PrimaryApp)in.readSerializable();
        // This constructor does not run the no-argument one, and readTypedList fills the list it
        // is given. A fresh list has to exist before the call.
        incompatibleApps = new ArrayList<>();
        in.readTypedList(incompatibleApps, PrimaryApp.CREATOR);
        wearableBackupRestoreCapable = in.readInt() != 0;
        hillScoreEnduranceScoreCapable = in.readInt() != 0;
        cyclingComputerBackupRestoreCapable = in.readInt() != 0;
        acuteChronicWorkloadRatioCapable = in.readInt() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel, and it also serves callers that read
     * typed lists or arrays of DeviceDTO.
     */
    public static final Creator<DeviceDTO> CREATOR = new Creator<DeviceDTO>()
    {
        @Override
        public DeviceDTO createFromParcel(Parcel in)
        {
            return new DeviceDTO(in);
        }

        @Override
        public DeviceDTO[] newArray(int size)
        {
            return new DeviceDTO[size];
        }
    };
}

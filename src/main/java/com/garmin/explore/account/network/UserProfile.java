/*
 * Read-only contract for an account's user profile: identity, contact, locale and time zone
 * strings, account dates, status flags, subscription, alert, role and unit lists, plus typed unit
 * id and preferences values.
 */
package com.garmin.explore.account.network;

import app.device.Imei;
import app.device.UnitId;

import java.util.Date;
import java.util.List;

public interface UserProfile
{
    List getSubscriptions();

    String getLocale();

    Date getCreatedDate();

    String getEmail();

    Date getLastLoginDate();

    List getAlerts();

    boolean isVerified();

    String getCountry();

    /**
     * getAge, like isTrial, returns a boxed value that can be null, so unboxing it needs a null
     * check first.
     */
    Integer getAge();

    boolean isPremium();

    List getRoles();

    String getAvatarUrl();

    String getId();

    String getNickname();

    String getPartNumber();

    UnitId getUnitId();

    String getTimezone();

    List getUnits();

    Date getUpdatedDate();

    boolean isActive();

    String getCountryCode();

    String getFullName();

    boolean isMetric();

    boolean isOptedIn();

    Imei getPreferences();

    boolean isDeleted();

    boolean isSyncEnabled();

    String getGender();

    Boolean isTrial();

    Date getLastSyncDate();

    boolean isNew();

    boolean isLocked();

    int getWeightKg();

    Date getExpiryDate();

    boolean isSubscribed();
}

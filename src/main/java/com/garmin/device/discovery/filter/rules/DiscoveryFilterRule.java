package com.garmin.device.discovery.filter.rules;

import com.garmin.device.discovery.DiscoveredDeviceInfo;

import kotlin.jvm.functions.Function1;

/**
 * A filter rule with its condition, description and timestamp.
 */
public interface DiscoveryFilterRule {
    Function1<DiscoveredDeviceInfo, FilterMatch> getCondition();
    String getDescription();
    long getTimestamp();
}

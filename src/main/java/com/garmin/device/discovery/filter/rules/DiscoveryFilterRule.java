package com.garmin.device.discovery.filter.rules;

import vg.l_2;

/**
 * A filter rule with its condition, description and timestamp.
 */
public interface DiscoveryFilterRule {
    l_2 getCondition();
    String getDescription();
    long getTimestamp();
}

/*
 * Turns the three flags of a SocialAddresses value into an EnumSet of SpecialAddress. The set
 * holds MAPSHARE, FACEBOOK or TWITTER only for the flags that are true.
 */
package com.garmin.explore.sync.messages;

import com.garmin.explore.database.inreach.messages.tables.SpecialAddress;
import com.garmin.explore.sync.SocialAddresses;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SpecialAddressSets {
    /**
     * Delegates to buildSpecialAddresses, so callers must handle a null result.
     */
    public static final EnumSet<SpecialAddress> getSpecialAddresses(SocialAddresses addresses) {
        return buildSpecialAddresses(addresses);
    }

    // Returns null when none of the special addresses is enabled
    @SuppressWarnings("unchecked")
    public static final EnumSet<SpecialAddress> buildSpecialAddresses(SocialAddresses addresses) {
        SpecialAddress facebook;
        // Each slot holds its enum value when the flag is set and null otherwise, and
        // listOfNotNull drops the nulls. Example: mapShare true, facebook false, twitter true
        // gives MAPSHARE and TWITTER.
        SpecialAddress[] candidates = new SpecialAddress[3];
        SpecialAddress mapShare = SpecialAddress.MAPSHARE;
        if (!addresses.getMapShare()) {
            mapShare = null;
        }
        candidates[0] = mapShare;
        facebook = SpecialAddress.FACEBOOK;
        if (!addresses.getFacebook()) {
            facebook = null;
        }
        candidates[1] = facebook;
        SpecialAddress twitter = SpecialAddress.TWITTER;
        if (!addresses.getTwitter()) {
            twitter = null;
        }
        candidates[2] = twitter;
        List contents = CollectionsKt.listOfNotNull(candidates);
        // An empty list becomes null because EnumSet.copyOf throws IllegalArgumentException on an
        // empty Collection that is not an EnumSet.
        if (!(!contents.isEmpty())) {
            contents = null;
        }
        if (contents != null) {
            return EnumSet.copyOf((Collection) contents);
        }
        return null;
    }
}

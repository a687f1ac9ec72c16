/*
 * Contract exposing an account's type, UUID identifier and display name.
 */
package com.garmin.network;

import com.garmin.account.ExploreAccountType;

import java.util.UUID;

public interface AccountInfo {
    ExploreAccountType getAccountType();

    UUID getAccountId();

    String getDisplayName();
}

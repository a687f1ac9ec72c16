package com.garmin.account.network.httpclient.models

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.account.database.PairingFlow
import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.network.AccessToken
import com.garmin.account.network.CustomerInfo
import com.garmin.explore.account.network.DeviceDetails
import com.garmin.explore.account.network.UserProfile
import com.garmin.explore.devicedefs.pairing.PairingInstructions

import app.device.UnitId
import device.parseUnitId

import java.util.Date
import java.util.UUID

/**
 * Stored codes outside 1..4 read back as Prod, including 0, which is what Prod is written as.
 */
internal fun AccessTokenEntity.getExploreAccountType() = exploreAccountTypeFromCode(exploreDeploymentEnvironment)

/**
 * Inverse of exploreAccountTypeToCode; any code it does not recognise falls back to Prod.
 */
internal fun exploreAccountTypeFromCode(code: Int) =
    when (code) {
        1 -> ExploreAccountType.Test
        2 -> ExploreAccountType.Dev
        3 -> ExploreAccountType.China
        4 -> ExploreAccountType.ChinaTest
        else -> ExploreAccountType.Prod
    }

/**
 * The stored token as the account that the app shows: the expiry times are stored as the
 * milliseconds of their dates. No row, or a row without a token, is no account.
 */
internal fun AccessTokenEntity?.toAccount(): AccessTokenUiModel? {
    val token = this?.accessToken ?: return null
    return AccessTokenUiModel(
        customerId = customerId,
        currentToken = TokenAndExpiration(token, Date(expireInSeconds)),
        refreshToken = refreshToken?.let { TokenAndExpiration(it, refreshTokenExpiresIn?.let(::Date)) },
        exploreAccountType = getExploreAccountType(),
    )
}

/**
 * Written into AccessTokenEntity.exploreDeploymentEnvironment, so these codes must keep matching
 * exploreAccountTypeFromCode.
 */
internal fun ExploreAccountType.exploreAccountTypeToCode() =
    when (this) {
        ExploreAccountType.Prod -> 0
        ExploreAccountType.Test -> 1
        ExploreAccountType.Dev -> 2
        ExploreAccountType.China -> 3
        ExploreAccountType.ChinaTest -> 4
    }

/**
 * Takes the four characters that start two places after the first "-". For example, "AB-X1234Z"
 * has "-" at index 2 and gives "1234". A null input gives null, and a string too short for that
 * range gives null instead of throwing.
 */
internal fun extractShortCode(sensor: String?) = try {
    val start = sensor?.indexOf("-")
    sensor?.substring(start!! + 2, start + 6)
} catch (e: IndexOutOfBoundsException) {
    null
}

internal fun CustomerInfo.toCustomerEntity() =
    CustomerInfoEntity(
        id = id,
        isActive = isActive,
        createdDate = createdDate,
        displayName = displayName,
        firstName = firstName,
        fullName = fullName,
        lastName = lastName,
        lastUpdateDateTime = lastUpdateDateTime,
        locale = locale,
        middleName = middleName,
        namePrefix = namePrefix,
        nameSuffix = nameSuffix,
        type = type,
        username = username,
        version = version,
    )

internal fun AccessToken.toAccessTokenEntity(requestTimestamp: Date, exploreAccountType: ExploreAccountType) =
    AccessTokenEntity(
        customerId = this.customerId,
        accessToken = this.accessToken,
        expireInSeconds = this.expireInSeconds,
        refreshToken = this.refreshToken,
        refreshTokenExpiresIn = this.refreshTokenExpiresIn,
        scope = this.scope,
        tokenType = this.tokenType,
        startTime = requestTimestamp,
        exploreDeploymentEnvironment = exploreAccountType.exploreAccountTypeToCode()
    )

/**
 * Capability names with no matching PairingOwner all become Connect, and distinct() then collapses
 * the repeats, so the stored list has no duplicate entries.
 */
internal fun DeviceDetails.toPairingEntity(deviceFamily: String, customerId: UUID) =
    ExploreDeviceEntity(
        brand = this.productDisplayName,
        capabilities = this.capabilities.map { capability ->
            PairingOwner.entries.firstOrNull { it.name == capability } ?: PairingOwner.Connect
        }.distinct().joinToString(separator = ","),
        category = deviceFamily,
        active = this.active,
        customerId = customerId,
        imageUrl = this.imageUrl,
        name = this.productName,
        partNumber = this.sensors?.mapNotNull { extractShortCode(it) }?.joinToString(separator = ","),
        pairingMode = (this.serialNumber)?.let { serialNumber ->
            PairingFlow.entries.firstOrNull { it.name == serialNumber } ?: PairingFlow.BluetoothLowEnergyViaExplore
        },
        sku = this.sku,
        supportedBySync = this.supported,
        versionNumber = this.softwareVersion ?: PairingInstructions.DEFAULT.id
    )


/**
 * Returns null when the profile has no unitId, so callers must handle a missing RegisteredDevice.
 */
internal fun UserProfile.toUnitEntity(customerId: UUID) =
    this.unitId?.let { unitId ->
        RegisteredDevice(
            customerEmail = this.email,
            customerId = customerId,
            id = this.id,
            unitId = unitId,
            locale = this.locale,
            createdDate = this.createdDate,
            expiryDate = this.expiryDate,
            updatedDate = this.updatedDate,
            lastSyncDate = this.lastSyncDate,
            partNumber = this.partNumber,
            fullName = this.fullName,
            lastLoginDate = this.lastLoginDate,
            isDeleted = this.isDeleted,
            isNew = this.isNew,
            nickname = this.nickname,
            countryCode = this.countryCode,
            gender = this.gender,
            active = this.isActive,
            categories = DeviceCategory.codeOf(this.subscriptions),
            syncEnabled = this.isSyncEnabled,
            isMetric = this.isMetric,
            weightKg = this.weightKg,
            inReachImei = this.preferences,
            avatarUrl = this.avatarUrl,
            verified = this.isVerified,
            premium = this.isPremium,
            softwarePartNumber = this.roles?.mapNotNull { extractShortCode(it) }?.joinToString(separator = ","),
            buddyFeedCustomization = this.alerts?.map { buddyFeed ->
                PairingOwner.entries.firstOrNull { it.name == buddyFeed } ?: PairingOwner.Connect
            }?.distinct()?.joinToString(separator = ","),
            pairingMode = (this.country)?.let { pairingMode ->
                PairingFlow.entries.firstOrNull { it.name == pairingMode } ?: PairingFlow.BluetoothLowEnergyViaExplore
            },
            age = this.age,
            isSubscribed = this.isSubscribed,
            isOptedIn = this.isOptedIn,
            name = this.units.firstOrNull()?.name,
            locked = this.isLocked,
            trial = this.isTrial,
            timezone = this.timezone,
            networkUnitId = UnitId.parseUnitId(this.units.firstOrNull()?.unitId),
        )
    }

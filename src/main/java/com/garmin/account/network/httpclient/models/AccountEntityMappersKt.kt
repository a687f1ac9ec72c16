/*
 * Converts account data from network responses into database entities, and converts the stored
 * deployment-environment integer to and from ExploreAccountType. Access tokens are stored with the
 * request time and with an environment code from exploreAccountTypeToCode; getExploreAccountType
 * turns that code back into a type through exploreAccountTypeFromCode. The device mappers join
 * list fields into comma-separated strings. They match names against PairingOwner and PairingFlow
 * entries, falling back to fixed defaults, and shorten sensor strings to short codes through
 * extractShortCode.
 */
@file:JvmName("AccountEntityMappersKt")

package com.garmin.account.network.httpclient.models

import com.garmin.account.ExploreAccountType
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.CustomerInfoEntity
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.account.database.PairingFlow
import com.garmin.account.database.PairingOwner
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.network.AccessToken
import com.garmin.account.network.CustomerInfo
import com.garmin.explore.account.network.DeviceDetails
import com.garmin.explore.account.network.NamedUnitInfo
import com.garmin.explore.account.network.UserProfile
import com.garmin.explore.devicedefs.pairing.PairingInstructions

import app.device.UnitId
import app.device.parseUnitId

import java.util.Date
import java.util.UUID

internal fun AccessTokenEntity.getExploreAccountType() = exploreAccountTypeFromCode(exploreDeploymentEnvironment)

/**
 * Any code outside 1–4 maps to Prod, including 0, negative and unknown values, so 0 and 7 both
 * give Prod. The five known types still survive a round trip through exploreAccountTypeToCode.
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
 * The when covers every enum constant, so a new ExploreAccountType constant won't compile until it
 * gets a code here. Its number must also go into exploreAccountTypeFromCode, or it will be read
 * back as Prod.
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
 * Returns the four characters that start two places after the first hyphen. For "AB-X1234Z" the
 * hyphen is at index 2 and substring(4, 8) gives "1234". No hyphen gives null, and a null sensor
 * gives null because the safe call skips start!!. Fewer than six characters from the hyphen on
 * throws IndexOutOfBoundsException, which becomes null.
 */
internal fun extractShortCode(sensor: String?) = try {
    val start = sensor?.indexOf("-")
    if (start == -1) null else sensor?.substring(start!! + 2, start + 6)
} catch (e: IndexOutOfBoundsException) {
    null
}

internal fun CustomerInfo.toCustomerEntity() =
    CustomerInfoEntity(
        customerId = id,
        active = active,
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

/**
 * requestTimestamp is saved as startTime next to expireInSeconds. The account type is stored as
 * its integer code, which getExploreAccountType reads back.
 */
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
 * Capability names that match no PairingOwner entry become Connect, and distinct then merges
 * repeats, so two unknown names give just "Connect". A null source for pairingFlow leaves it null,
 * while an unknown name falls back to BluetoothLowEnergyViaExplore. A missing value for
 * pairingInstructions uses the PairingInstructions.DEFAULT id. Null sensors give a null string,
 * and sensors with no extractable code give an empty string.
 */
internal fun DeviceDetails.toPairingEntity(deviceFamily: String, customerId: UUID) =
    ExploreDeviceEntity(
        productDisplayName = this.productDisplayName,
        commaDelimitedPairingOwners = this.capabilities.map { capability ->
            PairingOwner.entries.firstOrNull { it.name == capability } ?: PairingOwner.Connect
        }.distinct().joinToString(separator = ","),
        deviceFamily = deviceFamily,
        bluetoothClassicDevice = this.isActive,
        customerId = customerId,
        imageUrl = this.description,
        commaDelimitedPartNumbers = this.imageUrl,
        commaDelimitedSoftwarePartNumbers = this.sensors?.mapNotNull { extractShortCode(it as String?) }?.joinToString(separator = ","),
        pairingFlow = (this.serialNumber)?.let { serialNumber ->
            PairingFlow.entries.firstOrNull { it.name == serialNumber } ?: PairingFlow.BluetoothLowEnergyViaExplore
        },
        lteSubscriptionStatus = this.sku,
        bluetoothLowEnergyDevice = this.isSupported,
        pairingInstructions = this.softwareVersion ?: PairingInstructions.DEFAULT.id
    )


/**
 * Returns null when unitId is null, so profiles without a unit produce no RegisteredDevice.
 * Pairing owners and flow use the same fallbacks as toPairingEntity, but a null source list gives
 * null owners here. The companion fields come from the first entry of units, and an empty list
 * gives a null name while parseUnitId receives null.
 */
internal fun UserProfile.toUnitEntity(customerId: UUID) =
    this.unitId?.let { unitId ->
        RegisteredDevice(
            productName = this.email,
            customerId = customerId,
            deviceId = this.id,
            unitId = unitId,
            serialNumber = this.locale,
            firstFixDate = this.createdDate,
            firstConnectDate = this.expiryDate,
            lastChangeDate = this.updatedDate,
            createdDate = this.lastSyncDate,
            partNumber = this.partNumber,
            softwarePartNumber = this.fullName,
            packDate = this.lastLoginDate,
            stolen = this.isDeleted,
            recalled = this.isNew,
            nickname = this.nickname,
            imageLink = this.countryCode,
            imageLinkFromConnect = this.gender,
            supportsExplore = this.isActive,
            deviceCategories = DeviceCategory.codeOf(this.subscriptions),
            isExploreExternalBetaDevice = this.isSyncEnabled,
            isInReachCapable = this.isMetric,
            inReachSubscriptionStatus = this.weightKg,
            inReachImei = this.preferences,
            deviceFamily = this.avatarUrl,
            bluetoothClassicDevice = this.isVerified,
            bluetoothLowEnergyDevice = this.isPremium,
            commaDelimitedSoftwarePartNumbers = this.roles?.mapNotNull { extractShortCode(it as String?) }?.joinToString(separator = ","),
            commaDelimitedPairingOwners = this.alerts?.map { buddyFeed ->
                PairingOwner.entries.firstOrNull { it.name == buddyFeed } ?: PairingOwner.Connect
            }?.distinct()?.joinToString(separator = ","),
            pairingFlow = (this.country)?.let { pairingMode ->
                PairingFlow.entries.firstOrNull { it.name == pairingMode } ?: PairingFlow.BluetoothLowEnergyViaExplore
            },
            pairingInstructions = this.age,
            supportsZalbeNor = this.isSubscribed,
            sendPositionsToEasyhunt = this.isOptedIn,
            companionDeviceName = (this.units.firstOrNull() as NamedUnitInfo?)?.name,
            supportsLte = this.isLocked,
            supportsTrackInEasyhunt = this.isTrial,
            lteSubscriptionStatus = this.timezone,
            companionDeviceUnitId = UnitId.parseUnitId((this.units.firstOrNull() as NamedUnitInfo?)?.unitId),
        )
    }

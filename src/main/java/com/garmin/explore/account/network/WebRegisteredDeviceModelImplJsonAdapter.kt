/*
 * Converts WebRegisteredDeviceModelImpl to and from a JSON object of 36 fixed keys using Moshi.
 * fromJson matches each key against the options table by index and reads it into a local with one
 * of nine shared adapters. It then builds the model through its primary constructor, or through a
 * constructor found by reflection that takes bit masks saying which defaults to apply when any of
 * the eight defaulted keys was absent. That reflective constructor is looked up once and cached in
 * constructorRef. toJson goes through writeDevice, which emits all 36 keys in the same order as
 * the options table.
 */
package com.garmin.explore.account.network

import app.device.Imei
import app.device.UnitId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * One instance can serve many reads and writes; the only state kept across calls is the cached
 * constructor.
 */
class WebRegisteredDeviceModelImplJsonAdapter(moshi: Moshi) : JsonAdapter<WebRegisteredDeviceModelImpl>() {
    /**
     * The position of each name here is the value selectName returns and the case label in
     * fromJson. Positions 28 to 35 also serve as bit positions in the default masks, so the
     * entries must stay in the model's constructor-parameter order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productName", "id", "unitId", "serialNumber",
        "firstFixDate", "firstConnectDate", "lastChangeDate", "createdDate", "partNumber", "softwarePartNumber",
        "packDate", "stolen", "recalled", "nickname", "imageLink", "imageLinkFromConnect", "deviceCategories",
        "inReachIMEI", "supportsExplore", "isExploreExternalBetaDevice", "isInReachCapable",
        "inReachSubscriptionStatus", "systemSoftwarePartNumbersWW", "systemSoftwarePartNumbersAPAC",
        "bluetoothClassicDevice", "bluetoothLowEnergyDevice", "deviceFamily", "pairingOwners", "pairingInstructions",
        "pairingFlow", "supportsZalbeNor", "sendPositionsToEasyhunt", "childDevices", "supportsLte",
        "supportsTrackInEasyhunt", "lteSubscriptionStatus")

    /**
     * Shared by every String-valued key (id, serialNumber, nickname, pairingFlow,
     * lteSubscriptionStatus and the rest), not only productName; the last argument only names the
     * field in Moshi's error messages.
     */
    private val productNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "productName")
    private val unitIdAdapter: JsonAdapter<UnitId?> = moshi.adapter(UnitId::class.java, emptySet(), "unitId")
    /**
     * Reads and writes all five Date keys: firstFixDate, firstConnectDate, lastChangeDate,
     * createdDate and packDate.
     */
    private val firstFixDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "firstFixDate")
    /**
     * Boolean adapter used for the seven non-null flags: stolen, recalled, both Bluetooth flags,
     * supportsZalbeNor, sendPositionsToEasyhunt and supportsLte. A null result makes fromJson
     * throw.
     */
    private val stolenAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "stolen")
    /**
     * List<String> adapter shared by deviceCategories, both systemSoftwarePartNumbers keys and
     * pairingOwners.
     */
    private val deviceCategoriesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "deviceCategories")
    private val inReachImeiAdapter: JsonAdapter<Imei?> = moshi.adapter(Imei::class.java, emptySet(), "inReachIMEI")
    /**
     * Uses the boxed Boolean class so JSON null can be returned as null, not false. Shared by
     * supportsExplore, isExploreExternalBetaDevice, isInReachCapable and supportsTrackInEasyhunt.
     */
    private val supportsExploreAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "supportsExploreNullable")
    /**
     * Boxed Int adapter shared by the two nullable Int keys, inReachSubscriptionStatus and
     * pairingInstructions.
     */
    private val inReachSubscriptionStatusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "inReachSubscriptionStatusNullable")
    /**
     * Only childDevices uses this adapter, and fromJson rejects a null list from it.
     */
    private val childDevicesAdapter: JsonAdapter<List<CompanionDeviceImpl>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, CompanionDeviceImpl::class.java), emptySet(),
            "childDevices")

    // Lazily resolved synthetic constructor that applies the model's default values.
    @Volatile
    private var constructorRef: Constructor<WebRegisteredDeviceModelImpl>? = null

    /**
     * Fixed label that does not depend on any adapter state.
     */
    override fun toString(): String {
        return StringBuilder(50).append("GeneratedJsonAdapter(").append("WebRegisteredDeviceModelImpl").append(')')
                .toString()
    }

    /**
     * Reads one JSON object into a model. It throws if stolen, recalled or either Bluetooth flag
     * is absent, or if any non-null key (those four plus the non-null defaulted keys) holds null.
     */
    override fun fromJson(reader: JsonReader): WebRegisteredDeviceModelImpl {
        var productName: String? = null
        var id: String? = null
        var unitId: UnitId? = null
        var serialNumber: String? = null
        var firstFixDate: Date? = null
        var firstConnectDate: Date? = null
        var lastChangeDate: Date? = null
        var createdDate: Date? = null
        var partNumber: String? = null
        var softwarePartNumber: String? = null
        var packDate: Date? = null
        var stolen: Boolean? = null
        var recalled: Boolean? = null
        var nickname: String? = null
        var imageLink: String? = null
        var imageLinkFromConnect: String? = null
        var deviceCategories: List<String>? = null
        var inReachImei: Imei? = null
        var supportsExplore: Boolean? = null
        var isExploreExternalBetaDevice: Boolean? = null
        var isInReachCapable: Boolean? = null
        var inReachSubscriptionStatus: Int? = null
        var systemSoftwarePartNumbersWW: List<String>? = null
        var systemSoftwarePartNumbersAPAC: List<String>? = null
        var bluetoothClassicDevice: Boolean? = null
        var bluetoothLowEnergyDevice: Boolean? = null
        var deviceFamily: String? = null
        var pairingOwners: List<String>? = null
        var pairingInstructions: Int? = null
        var pairingFlow: String? = null
        var supportsZalbeNor = false
        var sendPositionsToEasyhunt = false
        var childDevices: List<CompanionDeviceImpl?>? = null
        var supportsLte = false
        var supportsTrackInEasyhunt: Boolean? = null
        var lteSubscriptionStatus: String? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        // mask1 covers parameters 32 to 35 in its bits 0 to 3. mask0 covers parameters 0 to 31,
        // but only its bits 28 to 31 are ever cleared.
        var mask1 = -1


        reader.beginObject()
        // Keys may arrive in any order; if a key repeats, its last value wins.
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options and leaves that name unread, so both
            // the name and its value are skipped to keep the reader in step.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // For nullable keys, JSON null and an absent key both leave the local at null.
                0 -> productName = productNameAdapter.fromJson(reader)

                1 -> id = productNameAdapter.fromJson(reader)

                2 -> unitId = unitIdAdapter.fromJson(reader)

                3 -> serialNumber = productNameAdapter.fromJson(reader)

                4 -> firstFixDate = firstFixDateAdapter.fromJson(reader)

                5 -> firstConnectDate = firstFixDateAdapter.fromJson(reader)

                6 -> lastChangeDate = firstFixDateAdapter.fromJson(reader)

                7 -> createdDate = firstFixDateAdapter.fromJson(reader)

                8 -> partNumber = productNameAdapter.fromJson(reader)

                9 -> softwarePartNumber = productNameAdapter.fromJson(reader)

                10 -> packDate = firstFixDateAdapter.fromJson(reader)

                // An explicit null fails here at once; an absent key fails later with
                // missingProperty when the model is built.
                11 -> stolen = stolenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stolen", "stolen", reader)

                12 -> recalled = stolenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recalled", "recalled", reader)

                13 -> nickname = productNameAdapter.fromJson(reader)

                14 -> imageLink = productNameAdapter.fromJson(reader)

                15 -> imageLinkFromConnect = productNameAdapter.fromJson(reader)

                16 -> deviceCategories = deviceCategoriesAdapter.fromJson(reader)

                17 -> inReachImei = inReachImeiAdapter.fromJson(reader)

                // Null stays null here and is kept distinct from false.
                18 -> supportsExplore = supportsExploreAdapter.fromJson(reader)

                19 -> isExploreExternalBetaDevice = supportsExploreAdapter.fromJson(reader)

                20 -> isInReachCapable = supportsExploreAdapter.fromJson(reader)

                21 -> inReachSubscriptionStatus = inReachSubscriptionStatusAdapter.fromJson(reader)

                22 -> systemSoftwarePartNumbersWW = deviceCategoriesAdapter.fromJson(reader)

                23 -> systemSoftwarePartNumbersAPAC = deviceCategoriesAdapter.fromJson(reader)

                24 -> bluetoothClassicDevice = stolenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                            "bluetoothClassicDevice", "bluetoothClassicDevice", reader)

                25 -> bluetoothLowEnergyDevice = stolenAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                            "bluetoothLowEnergyDevice", "bluetoothLowEnergyDevice", reader)

                26 -> deviceFamily = productNameAdapter.fromJson(reader)

                27 -> pairingOwners = deviceCategoriesAdapter.fromJson(reader)

                28 -> {
                    pairingInstructions = inReachSubscriptionStatusAdapter.fromJson(reader)
                    // Clearing bit 28: -1 and (1 shl 28).inv() gives 0xEFFFFFFF. Once keys 28 to
                    // 31 have all been read, mask0 is 0x0FFFFFFF, the value the primary-path check
                    // expects.
                    mask0 = mask0 and (1 shl 28).inv()
                }

                29 -> {
                    pairingFlow = productNameAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }

                30 -> {
                    supportsZalbeNor = stolenAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "supportsZalbeNor", "supportsZalbeNor", reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }

                31 -> {
                    sendPositionsToEasyhunt = stolenAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "sendPositionsToEasyhunt", "sendPositionsToEasyhunt", reader)
                    // 1 shl 31 is Int.MIN_VALUE, so this clears the sign bit and leaves mask0
                    // non-negative.
                    mask0 = mask0 and (1 shl 31).inv()
                }

                32 -> {
                    // Null is rejected although the local is nullable; that is what lets the
                    // primary path cast childDevices to a non-null list.
                    childDevices = childDevicesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("childDevices", "childDevices", reader)
                    mask1 = mask1 and 1.inv()
                }

                33 -> {
                    supportsLte = stolenAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("supportsLte", "supportsLte", reader)
                    // 2.inv() clears bit 1, which stands for parameter 33. Bits 0, 1, 2 and 3
                    // match keys 32, 33, 34 and 35.
                    mask1 = mask1 and 2.inv()
                }

                34 -> {
                    supportsTrackInEasyhunt = supportsExploreAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }

                35 -> {
                    lteSubscriptionStatus = productNameAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }
            }
        }
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used directly.
        if (mask0 == 0x0fffffff && mask1 == 0xfffffff0.toInt()) {
            // When all four of keys 32 to 35 are read, mask1 is -1 and 15.inv(), which is
            // 0xFFFFFFF0. The four required Booleans are still checked here because they have no
            // default. childDevices is non-null here because key 32 must have been read and its
            // null case throws.
            return WebRegisteredDeviceModelImpl(
                productName,
                id,
                unitId,
                serialNumber,
                firstFixDate,
                firstConnectDate,
                lastChangeDate,
                createdDate,
                partNumber,
                softwarePartNumber,
                packDate,
                stolen ?: throw Util.missingProperty("stolen", "stolen", reader),
                recalled ?: throw Util.missingProperty("recalled", "recalled", reader),
                nickname,
                imageLink,
                imageLinkFromConnect,
                deviceCategories,
                inReachImei,
                supportsExplore,
                isExploreExternalBetaDevice,
                isInReachCapable,
                inReachSubscriptionStatus,
                systemSoftwarePartNumbersWW,
                systemSoftwarePartNumbersAPAC,
                bluetoothClassicDevice
                    ?: throw Util.missingProperty(
                        "bluetoothClassicDevice", "bluetoothClassicDevice", reader),
                bluetoothLowEnergyDevice
                    ?: throw Util.missingProperty(
                        "bluetoothLowEnergyDevice", "bluetoothLowEnergyDevice", reader),
                deviceFamily,
                pairingOwners,
                pairingInstructions,
                pairingFlow,
                supportsZalbeNor,
                sendPositionsToEasyhunt,
                childDevices as List<CompanionDeviceImpl>,
                supportsLte,
                supportsTrackInEasyhunt,
                lteSubscriptionStatus
            )
        }
        // The argument types must match the model's primary constructor in order, then two Int
        // masks, then the marker type. Each Boolean or Int uses the primitive class where the
        // parameter is non-null and the boxed class where it is nullable. Any mismatch makes
        // getDeclaredConstructor throw NoSuchMethodException. Concurrent first calls may each look
        // up the constructor; the last write to constructorRef stands.
        val localConstructor: Constructor<WebRegisteredDeviceModelImpl> = this.constructorRef
            ?: WebRegisteredDeviceModelImpl::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                UnitId::class.java,
                String::class.java,
                Date::class.java,
                Date::class.java,
                Date::class.java,
                Date::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Imei::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                List::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passes each local, then mask0 and mask1, then null in the marker slot. A set bit makes
        // the constructor ignore the value passed for that parameter and use the model's default.
        // Example: JSON with every key except lteSubscriptionStatus leaves mask1 at 0xFFFFFFF8, so
        // among keys 32 to 35 only parameter 35 takes its default.
        return localConstructor.newInstance(
            productName,
            id,
            unitId,
            serialNumber,
            firstFixDate,
            firstConnectDate,
            lastChangeDate,
            createdDate,
            partNumber,
            softwarePartNumber,
            packDate,
            stolen ?: throw Util.missingProperty("stolen", "stolen", reader),
            recalled ?: throw Util.missingProperty("recalled", "recalled", reader),
            nickname,
            imageLink,
            imageLinkFromConnect,
            deviceCategories,
            inReachImei,
            supportsExplore,
            isExploreExternalBetaDevice,
            isInReachCapable,
            inReachSubscriptionStatus,
            systemSoftwarePartNumbersWW,
            systemSoftwarePartNumbersAPAC,
            bluetoothClassicDevice
                ?: throw Util.missingProperty(
                    "bluetoothClassicDevice", "bluetoothClassicDevice", reader),
            bluetoothLowEnergyDevice
                ?: throw Util.missingProperty(
                    "bluetoothLowEnergyDevice", "bluetoothLowEnergyDevice", reader),
            deviceFamily,
            pairingOwners,
            pairingInstructions,
            pairingFlow,
            supportsZalbeNor,
            sendPositionsToEasyhunt,
            childDevices,
            supportsLte,
            supportsTrackInEasyhunt,
            lteSubscriptionStatus,
            mask0,
            mask1,
            null
        )
    }

    /**
     * All writing is done in writeDevice, so the two entry points behave the same.
     */
    override fun toJson(writer: JsonWriter, value: WebRegisteredDeviceModelImpl?) {
        writeDevice(writer, value)
    }

    /**
     * Writes the 36 keys in options-table order, using the same shared adapters as fromJson, so
     * each model property passed must have the type its adapter handles.
     */
    fun writeDevice(writer: JsonWriter, impl: WebRegisteredDeviceModelImpl?) {
        // A null model is refused here; wrap the adapter with nullSafe() to write null.
        if (impl == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productName")
        productNameAdapter.toJson(writer, impl.email)
        writer.name("id")
        productNameAdapter.toJson(writer, impl.id)
        writer.name("unitId")
        unitIdAdapter.toJson(writer, impl.unitId)
        writer.name("serialNumber")
        productNameAdapter.toJson(writer, impl.locale)
        writer.name("firstFixDate")
        firstFixDateAdapter.toJson(writer, impl.firstFixDate)
        writer.name("firstConnectDate")
        firstFixDateAdapter.toJson(writer, impl.expiryDate)
        writer.name("lastChangeDate")
        firstFixDateAdapter.toJson(writer, impl.updatedDate)
        writer.name("createdDate")
        firstFixDateAdapter.toJson(writer, impl.lastSyncDate)
        writer.name("partNumber")
        productNameAdapter.toJson(writer, impl.partNumber)
        writer.name("softwarePartNumber")
        productNameAdapter.toJson(writer, impl.fullName)
        writer.name("packDate")
        firstFixDateAdapter.toJson(writer, impl.lastLoginDate)
        writer.name("stolen")
        stolenAdapter.toJson(writer, impl.isDeleted)
        writer.name("recalled")
        stolenAdapter.toJson(writer, impl.isNew)
        writer.name("nickname")
        productNameAdapter.toJson(writer, impl.nickname)
        writer.name("imageLink")
        productNameAdapter.toJson(writer, impl.countryCode)
        writer.name("imageLinkFromConnect")
        productNameAdapter.toJson(writer, impl.gender)
        writer.name("deviceCategories")
        deviceCategoriesAdapter.toJson(writer, impl.deviceCategories)
        writer.name("inReachIMEI")
        inReachImeiAdapter.toJson(writer, impl.preferences)
        writer.name("supportsExplore")
        supportsExploreAdapter.toJson(writer, impl.supportsExploreNullable)
        writer.name("isExploreExternalBetaDevice")
        supportsExploreAdapter.toJson(writer, impl.isExploreExternalBetaDeviceNullable)
        writer.name("isInReachCapable")
        supportsExploreAdapter.toJson(writer, impl.isInReachCapableNullable)
        writer.name("inReachSubscriptionStatus")
        inReachSubscriptionStatusAdapter.toJson(writer, impl.inReachSubscriptionStatusNullable)
        writer.name("systemSoftwarePartNumbersWW")
        deviceCategoriesAdapter.toJson(writer, impl.softwarePartNumbersWWNullable)
        writer.name("systemSoftwarePartNumbersAPAC")
        deviceCategoriesAdapter.toJson(writer, impl.softwarePartNumbersAPACNullable)
        writer.name("bluetoothClassicDevice")
        stolenAdapter.toJson(writer, impl.bluetoothClassicDevice)
        writer.name("bluetoothLowEnergyDevice")
        stolenAdapter.toJson(writer, impl.bluetoothLowEnergyDevice)
        writer.name("deviceFamily")
        productNameAdapter.toJson(writer, impl.avatarUrl)
        writer.name("pairingOwners")
        deviceCategoriesAdapter.toJson(writer, impl.pairingOwners)
        writer.name("pairingInstructions")
        inReachSubscriptionStatusAdapter.toJson(writer, impl.age)
        writer.name("pairingFlow")
        productNameAdapter.toJson(writer, impl.country)
        writer.name("supportsZalbeNor")
        stolenAdapter.toJson(writer, impl.isSubscribed)
        writer.name("sendPositionsToEasyhunt")
        stolenAdapter.toJson(writer, impl.isOptedIn)
        writer.name("childDevices")
        childDevicesAdapter.toJson(writer, impl.childDevices)
        writer.name("supportsLte")
        stolenAdapter.toJson(writer, impl.isLocked)
        writer.name("supportsTrackInEasyhunt")
        supportsExploreAdapter.toJson(writer, impl.isTrial)
        writer.name("lteSubscriptionStatus")
        productNameAdapter.toJson(writer, impl.timezone)
        writer.endObject()
    }
}

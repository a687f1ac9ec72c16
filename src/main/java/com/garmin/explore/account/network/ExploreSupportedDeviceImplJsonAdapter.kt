/*
 * Converts ExploreSupportedDeviceImpl objects to and from JSON with Moshi, mapping each JSON key
 * to a constructor parameter; for example, the key deviceName feeds productDisplayName. fromJson
 * gathers values by key into nullable locals, enforces the four required fields, and records in a
 * bit mask which of the two defaulted fields were seen. When both were seen it calls the Kotlin
 * constructor directly. Otherwise it finds the defaults-aware constructor by reflection once,
 * caches it, and passes the mask so that unseen fields take their declared defaults. toJson writes
 * all twelve keys in a fixed order through the same delegate adapters.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExploreSupportedDeviceImplJsonAdapter(moshi: Moshi) : JsonAdapter<ExploreSupportedDeviceImpl>() {
    /**
     * Key order here fixes the indices that selectName returns and that the when branches in
     * fromJson switch on. The mask bits 0x400 and 0x800 match constructor parameter positions 10
     * and 11, which here coincide with the indices of pairingFlow and lteSubscriptionStatus, so
     * reordering keys or parameters must keep these in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceName", "partNumber", "partNumbers",
        "systemSoftwarePartNumbersWW", "systemSoftwarePartNumbersAPAC", "imageLink",
        "bluetoothClassicDevice", "bluetoothLowEnergyDevice", "pairingOwners",
        "pairingInstructions", "pairingFlow", "lteSubscriptionStatus"
    )

    /**
     * Reads and writes the required deviceName value; fromJson turns a null result into an error
     * rather than storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "productDisplayName")
    /**
     * Shared by every optional string key (partNumber, imageLink, pairingFlow,
     * lteSubscriptionStatus); a JSON null comes back as null and is stored as is.
     */
    private val partNumberSingleStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "partNumberSingleString")
    /**
     * Shared by the three optional part-number lists; it is looked up for MutableList<String> but
     * typed here as List<String>.
     */
    private val partNumbersListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(),
        "partNumbersList")
    /**
     * Primitive boolean delegate for the two required Bluetooth flags.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "bluetoothClassicDevice")
    /**
     * Delegate for the required pairingOwners list; unlike the part-number lists, fromJson rejects
     * a null or missing value.
     */
    private val pairingOwnersListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "pairingOwners")
    /**
     * Boxed Int delegate, so pairingInstructions can be absent or null and then stays null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "pairingInstructions")

    // Cached synthetic constructor that takes the default-value mask
    @Volatile
    private var _constructorReference: Constructor<ExploreSupportedDeviceImpl>? = null

    override fun toString() = "GeneratedJsonAdapter(${"ExploreSupportedDeviceImpl"})"

    /**
     * Reads one JSON object. Unknown keys are skipped and a repeated key overwrites the earlier
     * value. The four required fields fail as soon as an explicit null is read, and fail again at
     * construction if they were never seen.
     */
    override fun fromJson(reader: JsonReader): ExploreSupportedDeviceImpl {
        // All 32 bits start set, and reading pairingFlow or lteSubscriptionStatus clears bit 10
        // (0x400) or bit 11 (0x800). Any bit still set tells the defaults-aware constructor to
        // substitute that parameter's declared default.
        var mask0 = -1
        // initialize everything to null
        var productDisplayName: String? = null
        // Optional keys without a mask bit stay null when absent and are passed to the constructor
        // as null, not as a default.
        var partNumber: String? = null
        var partNumbers: List<String>? = null
        var systemSoftwarePartNumbersWW: List<String>? = null
        var systemSoftwarePartNumbersAPAC: List<String>? = null
        var imageLink: String? = null
        var bluetoothClassicDevice: Boolean? = null
        var bluetoothLowEnergyDevice: Boolean? = null
        var pairingOwners: List<String>? = null
        var pairingInstructions: Int? = null
        var pairingFlow: String? = null
        var lteSubscriptionStatus: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // contract: deviceName is a non-null string attribute
                    productDisplayName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("productDisplayName", "deviceName", reader)
                }
                1 -> {
                    partNumber = partNumberSingleStringAdapter.fromJson(reader)
                }
                2 -> {
                    partNumbers = partNumbersListAdapter.fromJson(reader)
                }
                3 -> {
                    systemSoftwarePartNumbersWW = partNumbersListAdapter.fromJson(reader)
                }
                4 -> {
                    systemSoftwarePartNumbersAPAC = partNumbersListAdapter.fromJson(reader)
                }
                5 -> {
                    imageLink = partNumberSingleStringAdapter.fromJson(reader)
                }
                6 -> {
                    // contract: bluetoothClassicDevice is a non-null boolean attribute
                    bluetoothClassicDevice = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bluetoothClassicDevice", "bluetoothClassicDevice", reader)
                }
                7 -> {
                    // contract: bluetoothLowEnergyDevice is a non-null boolean attribute
                    bluetoothLowEnergyDevice = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bluetoothLowEnergyDevice", "bluetoothLowEnergyDevice", reader)
                }
                8 -> {
                    // contract: pairingOwners is a non-null list of string attributes
                    pairingOwners = pairingOwnersListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pairingOwners", "pairingOwners", reader)
                }
                9 -> {
                    pairingInstructions = nullableIntAdapter.fromJson(reader)
                }
                10 -> {
                    // An explicit JSON null also counts as present: the bit is cleared and null is
                    // passed instead of the constructor default.
                    pairingFlow = partNumberSingleStringAdapter.fromJson(reader)
                    // value present, don't use the constructor default
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // Same rule as pairingFlow, using bit 11.
                    lteSubscriptionStatus = partNumberSingleStringAdapter.fromJson(reader)
                    // value present, don't use the constructor default
                    mask0 = mask0 and 0x800.inv()
                }
            }
        }
        reader.endObject()

        // -0xc01 is -1 with bits 0x400 and 0x800 cleared (0xFFFFF3FF), so both defaulted keys were
        // read. No default is needed, and the reflective path is skipped.
        if (mask0 == -0xc01) {
            // all defaulted parameters were read, call the constructor directly
            return ExploreSupportedDeviceImpl(
                productDisplayName =
                productDisplayName
                    ?: throw Util.missingProperty("productDisplayName", "deviceName", reader),
                partNumberSingleString = partNumber,
                partNumbersList = partNumbers,
                systemSoftwarePartNumbersWW = systemSoftwarePartNumbersWW,
                systemSoftwarePartNumbersAPAC = systemSoftwarePartNumbersAPAC,
                imageLink = imageLink,
                bluetoothClassicDevice =
                bluetoothClassicDevice
                    ?: throw Util.missingProperty("bluetoothClassicDevice",
                                                  "bluetoothClassicDevice", reader),
                bluetoothLowEnergyDevice =
                bluetoothLowEnergyDevice
                    ?: throw Util.missingProperty("bluetoothLowEnergyDevice",
                                                  "bluetoothLowEnergyDevice", reader),
                pairingOwners = pairingOwners
                    ?: throw Util.missingProperty("pairingOwners", "pairingOwners", reader),
                pairingInstructions = pairingInstructions,
                pairingFlow = pairingFlow,
                lteSubscriptionStatus = lteSubscriptionStatus
            )
        }

        // Looked up by reflection on first need and stored in the volatile field for later reads.
        // The types must match the constructor's twelve parameters in order, followed by the Int
        // mask and the marker type that selects the defaults-aware constructor.
        val localConstructor: Constructor<ExploreSupportedDeviceImpl> = this._constructorReference
            ?: ExploreSupportedDeviceImpl::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this._constructorReference = it }
        // Example: if only pairingFlow was read, mask0 is -0x401 and bit 11 stays set, so
        // lteSubscriptionStatus takes its declared default while pairingFlow gets the parsed
        // value. Required fields are checked again here, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            productDisplayName
                ?: throw Util.missingProperty("productDisplayName", "deviceName", reader),
            partNumber,
            partNumbers,
            systemSoftwarePartNumbersWW,
            systemSoftwarePartNumbersAPAC,
            imageLink,
            bluetoothClassicDevice
                ?: throw Util.missingProperty("bluetoothClassicDevice",
                                              "bluetoothClassicDevice", reader),
            bluetoothLowEnergyDevice
                ?: throw Util.missingProperty("bluetoothLowEnergyDevice",
                                              "bluetoothLowEnergyDevice", reader),
            pairingOwners ?: throw Util.missingProperty("pairingOwners",
                                                        "pairingOwners", reader),
            pairingInstructions,
            pairingFlow,
            lteSubscriptionStatus,
            mask0,
            null
        )
    }

    /**
     * Writes every key in the same order as options, passing null optional values through their
     * nullable delegates. A null object itself is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ExploreSupportedDeviceImpl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.productDisplayName)
        writer.name("partNumber")
        partNumberSingleStringAdapter.toJson(writer, value.partNumberSingleString)
        writer.name("partNumbers")
        partNumbersListAdapter.toJson(writer, value.partNumbersList)
        writer.name("systemSoftwarePartNumbersWW")
        partNumbersListAdapter.toJson(writer, value.systemSoftwarePartNumbersWW)
        writer.name("systemSoftwarePartNumbersAPAC")
        partNumbersListAdapter.toJson(writer, value.systemSoftwarePartNumbersAPAC)
        writer.name("imageLink")
        partNumberSingleStringAdapter.toJson(writer, value.imageLink)
        writer.name("bluetoothClassicDevice")
        booleanAdapter.toJson(writer, value.bluetoothClassicDevice)
        writer.name("bluetoothLowEnergyDevice")
        booleanAdapter.toJson(writer, value.bluetoothLowEnergyDevice)
        writer.name("pairingOwners")
        pairingOwnersListAdapter.toJson(writer, value.pairingOwners)
        writer.name("pairingInstructions")
        nullableIntAdapter.toJson(writer, value.pairingInstructions)
        writer.name("pairingFlow")
        partNumberSingleStringAdapter.toJson(writer, value.pairingFlow)
        writer.name("lteSubscriptionStatus")
        partNumberSingleStringAdapter.toJson(writer, value.lteSubscriptionStatus)
        writer.endObject()
    }
}

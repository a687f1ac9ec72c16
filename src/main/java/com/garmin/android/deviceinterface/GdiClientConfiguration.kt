package com.garmin.android.deviceinterface

import com.garmin.android.deviceinterface.connection.ble.BleUuidDefinition
import com.garmin.android.deviceinterface.connection.ble.ServiceType
import org.slf4j.LoggerFactory
import java.util.EnumSet
import java.util.HashSet
import java.util.Objects
import java.util.UUID

/**
 * Configuration object for client interface initialization.
 */
class GdiClientConfiguration {

    /**
     * Services types supported by the client.
     */
    private var serviceTypes: Set<ServiceType>? = null

    /**
     * [UUID] to use for dedicated GFDI profile
     */
    val dedicatedGfdiServiceUuids: MutableSet<UUID> = HashSet()

    /**
     * Keep-alive interval
     */
    var keepAliveInterval: Int = 25
        private set

    /**
     * Whether to enable automatically overwriting of a GUID when passive pairing.
     */
    private var shouldAutoOverwriteCustomerGUIDDuringPairing: Boolean = true

    /**
     * Client application unique ID
     */
    var appUuid: Long = 0L
        private set

    /**
     * Bluetooth Classic UUID supported. Null indicates Bluetooth Classic is not supported.
     */
    var bluetoothClassicUuid: UUID? = null
        private set

    /**
     * @return the services supported by the client app, or an empty set if none were given.
     */
    val supportedServiceTypes: Set<ServiceType>
        get() = serviceTypes ?: setOf()

    /**
     * Whether to enable automatically overwriting of a GUID when passive pairing.
     */
    fun shouldAutoOverwriteCustomerGUIDDuringPairing(): Boolean = shouldAutoOverwriteCustomerGUIDDuringPairing

    /**
     * Create a configuration object for the client interface.
     *
     * @param appUuid Client application unique ID
     * @param dedicatedGfdiServiceUuids [UUID]s to use for the dedicated GFDI profile.
     * @param keepAliveInterval Keep-alive interval
     * @param bluetoothClassicUuid Bluetooth Classic UUID, or null if Bluetooth Classic is not supported
     */
    @JvmOverloads
    constructor(
        appUuid: Long,
        dedicatedGfdiServiceUuids: Set<UUID> = emptySet(),
        keepAliveInterval: Int = 25,
        bluetoothClassicUuid: UUID? = null,
        shouldAutoOverwriteCustomerGUIDDuringPairing: Boolean = true
    ) {
        // Caller UUIDs are copied, so later changes to the given set do not affect this
        // configuration.
        this.dedicatedGfdiServiceUuids.addAll(dedicatedGfdiServiceUuids)

        // The multi-link placeholder GFDI service is always included
        this.dedicatedGfdiServiceUuids.add(BleUuidDefinition.GFDI_MULTI_LINK_PLACEHOLDER_UUID)
        this.appUuid = appUuid
        this.keepAliveInterval = keepAliveInterval
        this.bluetoothClassicUuid = bluetoothClassicUuid
        this.shouldAutoOverwriteCustomerGUIDDuringPairing = shouldAutoOverwriteCustomerGUIDDuringPairing
        // Runs after every field is assigned; an appUuid of 0 is logged and throws
        // IllegalStateException.
        validateAppUuid()
    }

    /**
     * Create a configuration object for the client interface.
     *
     * @param supportedServiceTypes Service types supported by the client
     * @param appUuid Client application unique ID
     * @param dedicatedGfdiServiceUuids [UUID]s to use for the dedicated GFDI profile.
     * @param keepAliveInterval Keep-alive interval
     */
    constructor(
        supportedServiceTypes: Set<ServiceType>,
        appUuid: Long,
        dedicatedGfdiServiceUuids: Set<UUID>,
        keepAliveInterval: Int,
        bluetoothClassicUuid: UUID?,
        shouldAutoOverwriteCustomerGUIDDuringPairing: Boolean
    ) : this(appUuid, dedicatedGfdiServiceUuids, keepAliveInterval, bluetoothClassicUuid, shouldAutoOverwriteCustomerGUIDDuringPairing) {
        // Assigned after delegation; without this constructor serviceTypes stays null and
        // supportedServiceTypes reports an empty set.
        serviceTypes = supportedServiceTypes
    }


    /**
     * Skips the placeholder UUID and the appUuid check; the factories below fill the fields
     * themselves.
     */
    private constructor()

    /**
     * Helper function to append an array of items to a [StringBuilder]
     *
     * @param s The [StringBuilder] to which the contents of the given array will be appended.
     * @param array The array of items of type [T] to be appended to the given [StringBuilder]
     * @param key The name/label of the given array
     */
    private fun <T : Enum<*>> appendArray(s: StringBuilder, array: Array<T>?, key: String) {
        if (array == null) {
            return
        }

        s.append("\n   $key: ")

        for ((index, item) in array.withIndex()) {
            s.append(item.name)
            // Commas go only between items, so [A, B] prints "A,B".
            if (index + 1 != array.size) {
                s.append(",")
            }
        }

        // An empty array still prints the key, followed by "none".
        if (array.isEmpty()) {
            s.append("none")
        }
    }

    private fun validateAppUuid() {
        if (appUuid == 0L) {
            LOGGER.error("static 'client_uuid' required in client_config.xml")
            throw IllegalStateException("static 'client_uuid' required in client_config.xml")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val that = other as GdiClientConfiguration

        return (appUuid == that.appUuid
                && keepAliveInterval == that.keepAliveInterval
                && serviceTypes == that.serviceTypes
                && dedicatedGfdiServiceUuids == that.dedicatedGfdiServiceUuids
                && bluetoothClassicUuid == that.bluetoothClassicUuid)
    }

    /**
     * Hashes the same five fields that equals compares, so equal configurations hash alike.
     */
    override fun hashCode(): Int = Objects.hash(
        serviceTypes,
        dedicatedGfdiServiceUuids,
        appUuid,
        bluetoothClassicUuid,
        keepAliveInterval
    )

    fun supportsBluetoothClassic() = bluetoothClassicUuid != null

    override fun toString(): String {
        val s = StringBuilder()
        s.append("clientId: ").append(appUuid)

        // Bluetooth Classic properties
        s.append("\n   BTC UUID: ").append(bluetoothClassicUuid?.toString())

        // supportedServiceTypes is never null, so with no types this prints "serviceTypes: none"
        // instead of omitting the line.
        appendArray(s, supportedServiceTypes.toTypedArray(), "serviceTypes")
        dedicatedGfdiServiceUuids.forEach {
            s.append("\n   Dedicated GFDI UUID: ").append(it.toString())
        }

        return s.toString()
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger("GDI#ClientConfiguration")

        @JvmStatic
        fun createCustomConfig(config: GdiClientConfiguration, candidate: BluetoothDeviceCandidate?): GdiClientConfiguration {
            var resultConfig = config
            // A null candidate returns config itself; a null clientServiceTypes returns it too,
            // through the null check below.
            candidate?.let {
                resultConfig = createCustomConfig(resultConfig, it.clientServiceTypes?.toSet())
            }
            return resultConfig
        }

        @JvmStatic
        fun createCustomConfig(config: GdiClientConfiguration, serviceTypes: Set<ServiceType>?): GdiClientConfiguration {
            if (serviceTypes == null) {
                return config
            }
            // Built with the private constructor, so no appUuid check runs and the placeholder
            // UUID is present only if config had it.
            return GdiClientConfiguration().apply {
                dedicatedGfdiServiceUuids.addAll(config.dedicatedGfdiServiceUuids)
                //serviceTypes
                if (serviceTypes.isNotEmpty()) {
                    // A non-empty set replaces config's types and is stored without copying.
                    this@apply.serviceTypes = serviceTypes
                } else {
                    // An empty set keeps config's types; if config had none, serviceTypes stays
                    // null.
                    config.serviceTypes?.let{
                        this@apply.serviceTypes = EnumSet.noneOf(ServiceType::class.java).apply { addAll(it) }
                    }
                }

                appUuid = config.appUuid
                bluetoothClassicUuid = config.bluetoothClassicUuid
                keepAliveInterval = config.keepAliveInterval
                shouldAutoOverwriteCustomerGUIDDuringPairing = config.shouldAutoOverwriteCustomerGUIDDuringPairing
            }
        }

        @JvmStatic
        fun createGfdiProbeConfig(dedicatedGfdiServiceUuids: Set<UUID>?, appUuid: Long): GdiClientConfiguration {
            // No appUuid check here, so 0 is accepted; keepAliveInterval stays 25 and no
            // placeholder UUID is added.
            val clientConfiguration = GdiClientConfiguration()
            dedicatedGfdiServiceUuids?.let {
                if (dedicatedGfdiServiceUuids.isNotEmpty()) {
                    clientConfiguration.dedicatedGfdiServiceUuids.addAll(dedicatedGfdiServiceUuids)
                }
            }
            // Probe configurations always support only GFDI, whatever config they are used with.
            clientConfiguration.serviceTypes = EnumSet.of(ServiceType.GFDI)
            clientConfiguration.appUuid = appUuid
            return clientConfiguration
        }
    }
}

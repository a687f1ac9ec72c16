/*
 * Decodes the info pages a multi-link device sends into one MultiLinkInfo value. readAllPages is
 * left to subclasses, and parsePage is the protected step that handles one raw page. In that page,
 * the first byte selects the page type and a private helper decodes the rest. Each decoded page
 * replaces info with a copy holding the new field, so info builds up across calls. parsePage
 * returns the page it handled so a caller can track which pages remain. For an 0xFF reply it
 * returns the page the device reported as unsupported.
 */
package com.garmin.device.multilink

import com.garmin.util.io.ByteArrayFormatter
import com.garmin.util.io.readUInt16
import com.garmin.util.io.readUInt32
import com.garmin.util.io.readUInt8
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class MultiLinkInfoParser(connectionId: String, pagesToRead: Collection<MultiLinkInfoPage>) {
    @JvmField protected val logger: Logger = LoggerFactory.getLogger(MultiLinkUtils.buildLogTag("MultiLinkInfo", null, connectionId))

    /**
     * A Set, so duplicate entries in pagesToRead count once.
     */
    @JvmField protected val pendingPages: Set<MultiLinkInfoPage> = pagesToRead.toSet()
    @JvmField protected val busy = AtomicBoolean()
    @JvmField internal val pageRequestCount = AtomicInteger()

    /**
     * Starts with only the connection id. Each successful parsePage call swaps in a copy, so a
     * read part-way through holds only the pages parsed so far.
     */
    var info: MultiLinkInfo = MultiLinkInfo(connectionId)
    /**
     * When true, parsePage logs every page's raw bytes at debug level.
     */
    @JvmField var verbose: Boolean = false

    abstract fun readAllPages(): ListenableFuture<MultiLinkInfo>

    private fun parseMultiLinkVersion(bytes: ByteArray): MultiLinkVersion {
        // Index 1 is read before the size check; parsePage's two-byte minimum makes this read
        // valid.
        val micro = bytes.readUInt8(1)
        // A short page gives only micro, so [page, 5] yields 0.0.5, while [page, 5, 1, 2] yields
        // 1.2.5.
        if (bytes.size < 4) return MultiLinkVersion(0, 0, micro)

        val major = bytes.readUInt8(2)
        val minor = bytes.readUInt8(3)
        return MultiLinkVersion(major, minor, micro)
    }

    private fun parseProductInfo(bytes: ByteArray): ProductInfo? {
        // Fewer than three bytes cannot hold the 16-bit product number at offset 1, so the page is
        // rejected.
        if (bytes.size < 3) return null

        val productNumber = bytes.readUInt16(1)

        // Firmware takes bytes 3 to 4 and the unit id bytes 5 to 8, so nine bytes are needed.
        // Pages of 3 to 8 bytes keep only the product number.
        if (bytes.size >= 9) {
            val firmwareVersion = bytes.readUInt16(3)
            val unitId = bytes.readUInt32(5)
            return ProductInfo(productNumber, firmwareVersion, unitId)
        } else {
            return ProductInfo(productNumber, null, null)
        }
    }


    private fun parseSupportedProtocols(bytes: ByteArray): List<Int> {
        val serviceIds = mutableListOf<Int>()
        // Each set bit marks a supported service id: byte index * 8 + bit index
        bytes.slice(1 until bytes.size).forEachIndexed { byteNumber, value ->
            (0 until 8).forEach { bitNumber ->
                val bitMask = 1.shl(bitNumber)
                // Byte 0 is the page number and is skipped by the slice, so data [page, 0x05,
                // 0x08] gives ids 0, 2 and 11.
                if ((bitMask and value.toInt()) == bitMask) {
                    val serviceId = byteNumber * 8 + bitNumber
                    serviceIds.add(serviceId)
                }
            }
        }
        return serviceIds
    }

    protected fun parsePage(data: ByteArray): MultiLinkInfoPage? {
        // Anything shorter has no payload, and the 0xFF branch below reads data[1].
        if (data.size < 2) {
            logger.warn("Info page data too short ${data.size}")
            return null
        }

        if (verbose) logger.debug("Parse page ${data[0]} - ${ByteArrayFormatter.format(data)}")

        return when (data[0]) {
            MultiLinkInfoPage.SUPPORTED_PROTOCOLS.pageNumber -> {
                val protocols = parseSupportedProtocols(data)
                info = info.copy(supportedServiceIds = protocols)
                MultiLinkInfoPage.SUPPORTED_PROTOCOLS
            }
            MultiLinkInfoPage.ADVERTISING_DATA.pageNumber -> {
                info = info.copy(advertisingServiceData = data.copyOfRange(1, data.size))
                MultiLinkInfoPage.ADVERTISING_DATA
            }
            MultiLinkInfoPage.MULTI_LINK_VERSION.pageNumber -> {
                info = info.copy(multiLinkVersion = parseMultiLinkVersion(data))
                MultiLinkInfoPage.MULTI_LINK_VERSION
            }
            MultiLinkInfoPage.PRODUCT_NUMBER.pageNumber -> {
                // If the page is too short, the early return leaves info unchanged and reports no
                // page.
                info = info.copy(productInfo = parseProductInfo(data) ?: return null)
                MultiLinkInfoPage.PRODUCT_NUMBER
            }
            MultiLinkInfoPage.IDENTITY_ADDRESS.pageNumber -> {
                info = info.copy(identityAddress = data.copyOfRange(1, data.size))
                MultiLinkInfoPage.IDENTITY_ADDRESS
            }
            // Page 0xFF reports the page in data[1] as unsupported
            0xFF.toByte() -> {
                if (verbose) logger.debug("Invalid page ${data[0]}, remove unsupported page ${data[1]}")
                // Yields null if data[1] matches no known page.
                data[1].let { invalidPageId -> MultiLinkInfoPage.values().firstOrNull { it.pageNumber == invalidPageId } }
            }
            else -> {
                logger.warn("Unknown page ${data[0]}")
                null
            }
        }
    }

    companion object
}

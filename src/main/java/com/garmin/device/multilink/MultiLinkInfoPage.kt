package com.garmin.device.multilink

/**
 * Information pages available on the device. Each page holds its page number.
 */
enum class MultiLinkInfoPage(@JvmField val pageNumber: Byte) {
    /**
     * Each page number matches the declaration order, from 0 to 4.
     */
    SUPPORTED_PROTOCOLS(0),
    ADVERTISING_DATA(1),
    MULTI_LINK_VERSION(2),
    PRODUCT_NUMBER(3),
    IDENTITY_ADDRESS(4);
}

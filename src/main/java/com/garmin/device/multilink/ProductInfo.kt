/*
 * Decoded product page; firmware and unit id are null when the page is short.
 */
package com.garmin.device.multilink

data class ProductInfo(val productNumber: Int, val firmwareVersion: Int?, val unitId: Long?)

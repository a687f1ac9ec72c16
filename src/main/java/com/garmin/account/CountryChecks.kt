/*
 * Exact, case-sensitive code checks: CN for China, KR for Korea.
 */
package com.garmin.account

val Country.isChina
    get() = code == "CN"

val Country.isKorea
    get() = code == "KR"

package com.garmin.account

/**
 * The account environments the app can sign in to. The ordinal is what a parcelled login state
 * keeps, so [fromOrdinal] reads it back.
 */
enum class ExploreAccountType {
    Prod,
    Test,
    Dev,
    China,
    ChinaTest;

    /** A test environment's account: Test and Dev, and ChinaTest in China. */
    val isTestAccount: Boolean get() = this == Test || this == Dev || this == ChinaTest

    companion object {
        /** The type with this ordinal, or null for one out of range. */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): ExploreAccountType? = entries.getOrNull(ordinal)
    }
}

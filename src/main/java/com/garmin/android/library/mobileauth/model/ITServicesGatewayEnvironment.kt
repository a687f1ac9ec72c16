/*
 * Maps each services gateway environment to the base URL used for its service calls. The enum is
 * internal, so only this module can select an environment or read its URL.
 */
package com.garmin.android.library.mobileauth.model

/**
 * IT services gateway environment.
 * @property servicesBaseURL Base url for the services environment.
 */
internal enum class ITServicesGatewayEnvironment(val servicesBaseURL: String) {
    PROD(servicesBaseURL = "https://services.garmin.com"),

    CHINA(servicesBaseURL = "https://services.garmin.cn"),

    /**
     * CHINA_TEST shares CHINA's base URL, so both send requests to the same host.
     */
    CHINA_TEST(servicesBaseURL = "https://services.garmin.cn"),

    TEST(servicesBaseURL = "https://servicestest.garmin.com"),

    STAGE(servicesBaseURL = "https://servicesstg.garmin.com"),

    /**
     * DEMO and every entry after it reuse TEST's base URL; they differ only as enum constants.
     */
    DEMO(servicesBaseURL = "https://servicestest.garmin.com"),

    PINK(servicesBaseURL = "https://servicestest.garmin.com"),

    BLUE(servicesBaseURL = "https://servicestest.garmin.com"),

    RED(servicesBaseURL = "https://servicestest.garmin.com"),

    AQUA(servicesBaseURL = "https://servicestest.garmin.com"),

    MANGO(servicesBaseURL = "https://servicestest.garmin.com"),

    JADE(servicesBaseURL = "https://servicestest.garmin.com")
}

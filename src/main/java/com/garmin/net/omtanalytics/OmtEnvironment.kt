package com.garmin.net.omtanalytics

/**
 * The OMT environments, each with its base URL.
 *
 */
enum class OmtEnvironment(val url: String) {
    /**
     * CHINA and CHINA_TEST share one url; only the constant name tells them apart.
     */
    PROD("https://omt.analytics.example"),
    CHINA("https://omt-cn.analytics.example"),
    CHINA_TEST("https://omt-cn.analytics.example"),
    DEMO("https://omtdemo.analytics.example"),
    TEST("https://omttest.analytics.example"),
    STAGE("https://omtstg.analytics.example");
}

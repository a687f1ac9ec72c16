/*
 * Lists the OMT environments with their base URLs; CHINA and CHINA_TEST share one URL, so only the
 * constant tells them apart.
 */
package com.garmin.android.lib.networking.environment

enum class OmtEnvironment(val url: String) {
    PROD("https://omt.company.example"),
    CHINA("https://omt.company-cn.example"),
    CHINA_TEST("https://omt.company-cn.example"),
    DEMO("https://omtdemo.company.example"),
    TEST("https://omttest.company.example"),
    STAGE("https://omtstg.company.example")
}

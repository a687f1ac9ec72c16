package com.garmin.connectenvironment

/**
 * The Connect server environments an account can live in, each with the bare host (no scheme) of
 * its Connect API and of its sign-in service, named like the other hosts of
 * ConnectEnvironmentExtensions. As with the IT services gateway, both China environments share the
 * China hosts, and DEMO and the colour environments use the TEST hosts.
 */
enum class ConnectEnvironment(@JvmField val hostName: String, @JvmField val ssoHost: String) {
    PROD("connect.vendor.example", "sso.vendor.example"),
    CHINA("connect.vendor-cn.example", "sso.vendor-cn.example"),
    CHINA_TEST("connect.vendor-cn.example", "sso.vendor-cn.example"),
    TEST("connecttest.vendor.example", "ssotest.vendor.example"),
    STAGE("connectstg.vendor.example", "ssostg.vendor.example"),
    DEMO("connecttest.vendor.example", "ssotest.vendor.example"),
    PINK("connecttest.vendor.example", "ssotest.vendor.example"),
    BLUE("connecttest.vendor.example", "ssotest.vendor.example"),
    RED("connecttest.vendor.example", "ssotest.vendor.example"),
    AQUA("connecttest.vendor.example", "ssotest.vendor.example"),
    MANGO("connecttest.vendor.example", "ssotest.vendor.example"),
    JADE("connecttest.vendor.example", "ssotest.vendor.example")
}

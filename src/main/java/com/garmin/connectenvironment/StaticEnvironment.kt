package com.garmin.connectenvironment

/**
 * Services whose host doesn't follow the account's Connect environment: one host for the world and
 * one for China, bare (no scheme) like ConnectEnvironment's hosts.
 */
enum class StaticEnvironment(val hostName: String, val hostNameChina: String) {
    GARMIN_ATP_GATEWAY("atp.vendor.example", "atp.vendor-cn.example")
}

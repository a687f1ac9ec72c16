package com.garmin.android.lib.networking.core

import android.content.Context
import android.os.Build

/**
 * A known package gives its short name, such as "GCM-Android-" followed by the version. A null
 * versionName leaves the string ending in a hyphen.
 */
fun buildShortUserAgent(context: Context): String {
  val applicationContext = context.applicationContext
  val packageName = applicationContext.packageName
  val appName = knownApps[packageName] ?: packageName // If not known app, just use the package name
  val packageInfo = applicationContext.packageManager.getPackageInfo(packageName, 0)
  return "$appName-Android-${packageInfo?.versionName ?: ""}"
}

/**
 * Builds a user agent string for the application.
 * @param context Context of the application
 * @param libName Name of the library in use, if any.
 * @param libVersion Version of the library in use, if any.
 * @return The user agent string.
 */
fun buildUserAgent(
  context: Context,
  libName: String? = null,
  libVersion: String? = null
): String {
  val builder = StringBuilder()
  val applicationContext = context.applicationContext

  val packageName = applicationContext.packageName
  val packageInfo =
    applicationContext.packageManager.getPackageInfo(
      packageName,
      0
    )
  val versionName = packageInfo?.versionName ?: ""

  // App name and version
  builder.append(packageName)
  builder.append('/')
  builder.append(versionName)
  builder.append("; ")

  // Sdk name and version
  if (!libName.isNullOrBlank() && !libVersion.isNullOrBlank()) {
    // The library part is written only when both name and version are non-blank.
    builder.append(libName)
    builder.append('/')
    builder.append(libVersion)
  }
  // This separator is always appended, so the field count stays the same even without a library.
  builder
    .append("; ")

    // Device manufacturer, device name, and brand.
    // Slashes and semicolons are removed for later parsing.
    .append(Build.MANUFACTURER.sanitized())
    .append('/')
    .append(Build.MODEL.sanitized())
    .append('/')
    .append(Build.BRAND.sanitized())
    .append("; ")

    // Android OS Version
    .append("Android/")
    .append(Build.VERSION.SDK_INT)
    .append("; ")

  // System http.agent, stripped of non-ASCII characters
  val ua = System.getProperty("http.agent")?.replace("[^\\p{ASCII}]".toRegex(), "") ?: ""
  // If http.agent is unset, an empty string is appended and the agent ends with "; ".
  builder.append(ua)
  return builder.toString()
}

/**
 * Removes forward slashes and semicolons from a string so it can be parsed later.
 * @return This string without forward slashes and semicolons.
 */
private fun String.sanitized(): String {
  val sb = StringBuilder()
  // Only these two characters are removed, because the agent uses them as separators.
  val blacklist = "/;"
  for (c in this) {
    if (c !in blacklist) sb.append(c)
  }
  return sb.toString()
}

/**
 * Packages not listed here fall back to their full package name in the short agent.
 */
private val knownApps =
  mapOf(
    "com.garmin.android.apps.connectmobile" to "GCM",
    "com.garmin.jaldaren" to "CIQ",
    "com.garmin.android.apps.golf" to "GOLF",
    "com.garmin.android.apps.dive" to "DIVE",
    "com.garmin.android.apps.vivokid" to "JR",
    "com.garmin.android.apps.explore" to "EXPL",
    "com.garmin.apps.xero" to "XERO",
    "com.garmin.android.apps.variamobile" to "VARIA",
    "com.garmin.racingcoach" to "RacingCoach"
  )

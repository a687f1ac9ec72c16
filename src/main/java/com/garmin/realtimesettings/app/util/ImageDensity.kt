/*
 * Enumerates five image density scales, each paired with its urlName string.
 */
package com.garmin.realtimesettings.app.util

enum class ImageDensity(val urlName: String) {
  _1X("1x"),
  _1_5X("1_5x"),
  _2X("2x"),
  _3X("3x"),
  _4X("4x")
}

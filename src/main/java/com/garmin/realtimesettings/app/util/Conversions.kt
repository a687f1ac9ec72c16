/*
 * Static helpers that parse strings into numbers or normalized text, returning -1, -1.0 or the
 * input itself when parsing fails and logging some of those failures.
 */
package com.garmin.realtimesettings.app.util

class Conversions {

    companion object {

        private val logger = LogUtil("Conversions")

        fun toDouble(value: String?): Double {
            return try {
                if (value != null) {
                    // Null or empty input gives -1.0 without logging; "3.5" gives 3.5, while "abc"
                    // is caught, logged and gives -1.0.
                    value.ifEmpty { null }?.toDouble() ?: -1.0
                } else {
                    -1.0
                }
            } catch (e: NumberFormatException) {
                logger.e("Number format exception ${value}")
                -1.0
            }
        }

        fun toInt(value: String?): Int {
            return try {
                if (value != null) {
                    // Parsing as a double first lets decimals truncate toward zero: "3.9" gives 3
                    // and "-2.7" gives -2, while null or empty gives -1.
                    value.ifEmpty { null }?.toDouble()?.let { toInt(it) } ?: -1
                } else {
                    -1
                }
            } catch (e: NumberFormatException) {
                logger.e("Number format exception ${value}")
                -1
            }
        }

        fun toInt(value: Double): Int {
            return value.toInt()
        }

        fun feetToInches(feet: Int): Int {
            return feet * 12
        }

        fun inchesToFeet(inches: Int): Int {
            // Integer division drops the remainder, so 30 inches gives 2.
            return inches / 12
        }

        /**
         * Any parsable number becomes integer text with its fraction dropped, so "3.7" gives "3";
         * text that does not parse is returned unchanged, as is null.
         */
        fun toString(value: String? ): String? {
            return try {
                value?.let {
                    it.toDouble().toInt().toString()
                }
            } catch (e: NumberFormatException) {
                try {
                    value?.let {
                        it.toDouble().toString()
                    }
                } catch (e: NumberFormatException) {
                    value
                }
            } catch (exception: Exception) {
                value
            }
        }

        /**
         * Parsing goes through a double, so "12.9" gives 12; text that does not parse is logged
         * and gives -1.
         */
        fun convertToLong(value: String) : Long {
            return try {
                value.toDouble().toLong()
            } catch (e: NumberFormatException) {
                logger.e("$value cannot be converted to Long")
                -1
            }
        }

        fun toListOfInt(longList: List<Long>): List<Int> {
            return try {
                longList.map { it.toInt() }
            } catch (exception: Exception) {
                logger.e("$longList cannot be converted to intList")
                mutableListOf()
            }
        }
    }
}

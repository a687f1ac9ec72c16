/*
 * Converts and formats setting values: heights in centimeters into feet and inches, weights
 * between grams, kilograms and pounds, and numeric strings into trimmed text, Int, Long or
 * Boolean. DecimalFormat "#.#" keeps at most one decimal place and drops a trailing zero. Parse
 * failures return the input text, false or -1 rather than throwing.
 */
package app.dsl.helpers

import android.content.Context
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToInt
import com.garmin.android.apps.explore.R.string as StringIds

abstract class UnitConversions private constructor() {
    companion object Converter {
        private val logger: SettingsLogger = SettingsLogger("Conversions")
        private const val inchToCm = 2.54
        private const val inchesPerFoot = 12
        private const val gmToKgs = 1000.0
        private const val kgToLb = 2.20462
        private val oneDecimalFormat = DecimalFormat("#.#")

        /**
         * Rounds the centimeters to whole inches, then splits them with integer division: 180.0 cm
         * is 70.87 in, rounded to 71, giving 5 feet and 11 inches.
         */
        fun toHeight(d: Double): Height {
            val inches = (d / inchToCm).roundToInt()
            return Height(inches / inchesPerFoot, inches - inchesPerFoot * (inches / inchesPerFoot))
        }

        fun formatFeet(d: Double): String {
            return toHeight(d).feet.toString()
        }

        /**
         * Inverse of toHeight: 5 feet 11 inches is 71 × 2.54 = 180.34, formatted as "180.3".
         */
        fun formatCentimeters(feet: Int, inches: Int): String {
            return oneDecimalFormat.format((feet * inchesPerFoot * inchToCm) + (inches * inchToCm))
        }

        fun formatHeight(context: Context, d: Double): String {
            val height = toHeight(d)
            return height.feet.toString() + " " + context.getString(StringIds.feetUnit) + " " + height.inches.toString() + " " + context.getString(StringIds.inchesUnit)
        }

        fun formatInches(d: Double): String {
            return toHeight(d).inches.toString()
        }

        /**
         * A null value becomes the text "null", which fails to parse and is returned unchanged by
         * formatNumberString.
         */
        fun formatNumber(d: Double?): String {
            return formatNumberString(d.toString())
        }

        fun formatNumberString(str: String?): String {
            var formattedNumberString = ""
            if (str != null) {
                try {
                    val parsedDouble = str.toDouble()
                    val parsedIntegerValue = parsedDouble.toInt()

                    // Whole values drop their fraction, so "5.0" gives "5", while "5.25" goes
                    // through the one-decimal format and gives "5.2".
                    formattedNumberString = if (abs(parsedDouble - parsedIntegerValue) > 0) {
                        oneDecimalFormat.format(parsedDouble)
                    } else {
                        parsedIntegerValue.toString()
                    }
                } catch (e: NumberFormatException) {
                    formattedNumberString = str
                    logger.logException(str + " is not a number")
                }
            }
            return formattedNumberString
        }

        fun toGramsString(d: Double): String {
            return (d * gmToKgs).toString()
        }

        /**
         * Divides by 2.20462 to get kilograms, then multiplies by 1000: 10 lb gives about 4535.9
         * g, returned as raw Double text.
         */
        fun poundsToGrams(d: Double): String {
            return ((d / kgToLb) * gmToKgs).toString()
        }

        fun gramsToKilograms(d: Double): String {
            return oneDecimalFormat.format(d / gmToKgs)
        }

        /**
         * 1000 g is 1 kg, which times 2.20462 is shown as "2.2".
         */
        fun kilogramsToPounds(d: Double): String {
            return oneDecimalFormat.format((d / gmToKgs) * kgToLb)
        }

        fun toBoolean(str: String?): Boolean {
            try {
                return str?.toBoolean() ?: false
            } catch (e: ClassCastException) {
                logger.logException(str + " cannot be boolean")
                return false
            }
        }

        fun toInt(d: Double): Int {
            return d.toInt()
        }

        /**
         * Parses through Double and truncates toward zero, so "7.9" gives 7. Null, empty or
         * non-numeric text gives -1, the same result as the input "-1".
         */
        fun toIntSafe(str: String?): Int {
            var intValue = -1

            if (str != null) {
                try {
                    val safeString = if (str.length > 0) str else null
                    if (safeString != null) {
                        intValue = toInt(safeString.toDouble())
                    }
                } catch (ne: NumberFormatException) {
                    logger.logException("Number format exception " + str)
                }
            }
            return intValue
        }

        fun toLongValue(str: String): Long {
            try {
                return str.toDouble().toLong()
            } catch (e: NumberFormatException) {
                logger.logException(str + " cannot be converted to Long")
                return -1L
            }
        }

        /**
         * Tries integer truncation first, so "12.7" gives "12"; text that is not a number is
         * returned unchanged.
         */
        fun truncateNumber(str: String?): String? {
            return if (str != null) {
                try {
                    str.toDouble().toInt().toString()
                } catch (nf: NumberFormatException) {
                    try {
                        str.toDouble().toString()
                    } catch (nf: NumberFormatException) {
                        str
                    }
                } catch (e: Exception) {
                    str
                }
            } else {
                str
            }
        }

        data class Height(val feet: Int, val inches: Int)
    }
}

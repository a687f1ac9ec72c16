/*
 * Builds display strings from either the name of an app string resource or a Base64-encoded key
 * into the localized strings map held by WelnoNixInitializer. getGSUPTranslatedString picks the
 * path: with no encoded key it formats the named app resource, and otherwise it decodes the key,
 * looks up the translated text and hands it to handleDeviceHexCode. That helper turns bare
 * numbered placeholders into positional string conversions and fills them with arguments
 * translated through the same map, falling back to the raw arguments. The listed formatting, cast
 * and resource-lookup exceptions are caught at the top and give a null result.
 */
package com.garmin.welnonix.app.util

import com.garmin.realtimesettings.app.util.decodeBase64
import android.content.Context
import android.content.res.Resources

import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

import java.util.IllegalFormatConversionException
import java.util.IllegalFormatPrecisionException
import java.util.MissingFormatArgumentException
import java.util.UnknownFormatConversionException

@Suppress("TooManyFunctions")
class StringUtil {
    companion object {
        private val logger = LogUtil(StringUtil::class.java.simpleName)

        /**
         * Transforms [String] containing place holder as %<number>. The conversion format for
         * string is "$s"
         */
        private fun String.convertRTSPlaceHolder(): String {
            // Each % followed by digits becomes a positional string conversion, so "Set %1 to %2"
            // becomes "Set %1$s to %2$s"; the digit run is greedy, so %10 stays a single index.
            return replace("%[0-9]+".toRegex()) {
                "${it.value}\$s"
            }
        }

        private fun getValArgsTranslated(
            bundle: HashMap<String, String>,
            valArgHandles: ArrayList<String>,
            valArgs: ArrayList<String>
        ): Array<String?>? {
            // Handles and fallback values are paired by index, so lists of different sizes give
            // null and the caller formats with the raw arguments instead.
            if (valArgHandles.size != valArgs.size) {
                return null
            }
            val translatedValArgs = arrayListOf<String?>()
            valArgHandles.forEachIndexed { index, handle ->
                val fallBackValArg = valArgs[index]
                // Each handle is decoded the same way as the main string key before the lookup, so
                // the map keys are the decoded forms.
                val encodedString = handle.decodeBase64()
                val localHandle = bundle[encodedString]
                if (localHandle != null) {
                    translatedValArgs.add(localHandle)
                } else {
                    logger.eProd(
                        "getValArgsTranslated: Unable to get translation for " +
                                "$encodedString so use fall back."
                    )
                    // A missing translation keeps the raw value at that index, so the result
                    // always has the same size as the inputs.
                    translatedValArgs.add(fallBackValArg)
                }
            }
            logger.d("getValArgsTranslated: Translated valArgsHandles successfully.")
            return translatedValArgs.toTypedArray()
        }

        private fun handleAppHexCode(
            context: Context,
            stringAppHandle: String,
            valArgs: ArrayList<String>?
        ): String {
            // getIdentifier returns 0 when no string resource has this name, and getString then
            // throws Resources.NotFoundException, which the public method catches.
            val stringResId = context.resources.getIdentifier(
                stringAppHandle,
                "string",
                context.applicationInfo.packageName
            )

            // With no arguments the resource is returned as written; with arguments it is
            // formatted like String.format, using them in order.
            return if (valArgs.isNullOrEmpty()) {
                context.getString(stringResId)
            } else {
                context.getString(stringResId, *valArgs.toTypedArray())
            }
        }

        private fun handleDeviceHexCode(
            localizedStringsBundle: HashMap<String, String>,
            translatedText: String,
            valArgHandles: ArrayList<String>?,
            valArgs: ArrayList<String>?
        ): String {
            var translatedArgs: Array<String?>?

            if (!valArgHandles.isNullOrEmpty() && !valArgs.isNullOrEmpty()) {
                // Both lists must be non-empty before translation is tried, and a null from
                // getValArgsTranslated skips this block rather than returning.
                translatedArgs = getValArgsTranslated(
                    localizedStringsBundle,
                    valArgHandles,
                    valArgs
                )
                translatedArgs?.let {
                    val convertedText = translatedText.convertRTSPlaceHolder()
                    return String.format(convertedText, *it)
                }
            }

            // Without translated arguments, fall back to the raw arguments
            return if (!valArgs.isNullOrEmpty()) {
                val convertedText = translatedText.convertRTSPlaceHolder()
                String.format(convertedText, *valArgs.toTypedArray())
            } else {
                translatedText
            }
        }

        fun getGSUPTranslatedString(
            context: Context,
            stringHexCode: String?,
            stringAppHandle: String?,
            valArgHandles: ArrayList<String>? = null,
            valArgs: ArrayList<String>? = null,
        ): String? {
            if (stringHexCode == null && stringAppHandle == null) {
                return null
            }

            // Declared outside the try so that the catch blocks can log which handle or key
            // failed.
            var decodedString: String? = null
            try {
                when (stringHexCode) {
                    null -> {
                        // The app handle is reported if formatting fails
                        decodedString = stringAppHandle
                        return stringAppHandle?.let {
                            handleAppHexCode(context = context, stringAppHandle = it, valArgs = valArgs)
                        } ?: run {
                            logger.e("getTranslatedString: No app handle")
                            null
                        }
                    }

                    else -> {
                        // An empty map is treated like a missing one and gives null.
                        val localizedStringsBundle: HashMap<String, String>? =
                            WelnoNixInitializer.localizedStrings?.ifEmpty { null }
                        if (localizedStringsBundle == null) {
                            logger.e(
                                "getTranslatedString: Unable to get the localized strings " +
                                    "map. So, falling back to device fallbacks."
                            )
                            return null
                        }

                        decodedString = stringHexCode.decodeBase64()
                        var translatedString: String? = null

                        // Literal backslash-n pairs in the stored text become real line breaks,
                        // and an empty translation counts as not found, which leaves
                        // translatedString null.
                        localizedStringsBundle[decodedString!!]?.replace("\\n", "\n")
                            ?.takeIf { it.isNotEmpty() }?.let { translatedText ->
                                translatedString = handleDeviceHexCode(
                                    localizedStringsBundle = localizedStringsBundle,
                                    translatedText = translatedText,
                                    valArgHandles = valArgHandles,
                                    valArgs = valArgs
                                )
                            } ?: run {
                            logger.e(
                                "getTranslatedString: Unable to find localized " +
                                    "string for ${decodedString!!}"
                            )
                        }

                        // Null here means the key had no non-empty translation.
                        return translatedString
                    }
                }
            } catch (e: MissingFormatArgumentException) {
                // Each caught exception is logged with the key and the arguments, and control then
                // falls through to the null return below.
                logger.eProd(
                    "getGSUPTranslatedString: Wrong format exception $decodedString $valArgs"
                )
            } catch (e: ClassCastException) {
                logger.eProd(
                    "getGSUPTranslatedString: Wrong cast exception ${
                        decodedString
                    } $valArgs"
                )
            } catch (e: UnknownFormatConversionException) {
                logger.eProd(
                    "getGSUPTranslatedString: unable to get the correct format of valarg ${
                        decodedString
                    } $valArgs"
                )
            } catch (e: Resources.NotFoundException) {
                logger.eProd(
                    "getGSUPTranslatedString: did not find handle in app ${
                        decodedString
                    } $valArgs"
                )
            } catch (e: IllegalFormatConversionException) {
                logger.eProd(
                    "getGSUPTranslatedString: Wrong format exception for ${
                        decodedString
                    } $valArgs"
                )
            } catch (e: IllegalFormatPrecisionException) {
                logger.eProd(
                    "getGSUPTranslatedString: Conversion does not support a precision " +
                        "for ${decodedString} $valArgs"
                )
            }

            // Reached only after one of the caught exceptions, since every path inside the try
            // returns.
            return null
        }
    }
}

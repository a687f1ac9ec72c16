/*
 * Turns a setting's title id into display text. resolveString looks the id up through
 * findStringResourceId and falls back to the id itself when no string resource matches. Otherwise
 * it formats the resource, joining any values with spaces via joinWithSpaces into a single format
 * argument. getFormattedString does the formatting step for a resource id already known. Lookup
 * and format errors end in an empty string or the unformatted resource.
 */
package app.dsl.helpers

import android.content.Context
import android.content.res.Resources
import java.util.MissingFormatArgumentException

abstract class StringUtil2 private constructor() {
    companion object StringHelper {
        private val logger = SettingsLogger("StringUtil")

        /**
         * A space goes before every element except the first: [a, b, c] becomes "a b c", and an
         * empty array gives an empty string.
         */
        fun joinWithSpaces(list: Array<String>): String {
            var first = true

            val joinedString = StringBuilder()
            for (string in list) {
                if (!first) {
                    joinedString.append(' ')
                }
                first = false
                joinedString.append(string)
            }
            return joinedString.toString()
        }

        /**
         * Returns the first trimmed, comma-separated name that names a string resource in the
         * app's package, then tries the whole untrimmed text. getIdentifier returns 0 when nothing
         * matches, which callers treat as no resource. For "a, b" where only b exists, the id of b
         * is returned.
         */
        fun findStringResourceId(context: Context, titleId: String): Int {
            // determine whether supplied titleId is an id of explicitly provided string resource
            // first, split by commas and then trim each of strings to avoid string resource search failure
            val splitIds = titleId.split(",").toTypedArray()

            for (key in splitIds) {
                val resId = context.resources.getIdentifier(key.trim(),
                        "string", context.applicationInfo.packageName)
                if (resId > 0) {
                    return resId
                }
            }

            // last attempt. Return the original id as if it is directly resolvable
            return context.resources.getIdentifier(titleId, "string",
                    context.applicationInfo.packageName)
        }

        /**
         * The joined values go in as one argument, so a resource containing %s receives "x y" from
         * [x, y]. A missing format argument falls back to the raw resource string, while a missing
         * resource or a null id gives an empty string.
         */
        fun getFormattedString(context: Context, stringResourceId: Int?, valuesList: ArrayList<String>?): String {
            return if (stringResourceId != null) {
                try {
                    if (valuesList != null) {
                        context.getString(stringResourceId, StringHelper.joinWithSpaces(valuesList.toTypedArray()))
                    } else {
                        context.getString(stringResourceId)
                    }
                } catch (nf: Resources.NotFoundException) {
                    logger.logException("Could not find String for id " + stringResourceId)
                    ""
                } catch (nf: MissingFormatArgumentException) {
                    logger.logException("Wrong format exception " + stringResourceId + " " + valuesList)
                    context.getString(stringResourceId)
                } catch (e: ClassCastException) {
                    logger.logException("Wrong cast exception " + stringResourceId + " " + valuesList)
                    context.getString(stringResourceId)
                }
            } else {
                ""
            }
        }

        /**
         * A null titleId gives an empty string. Otherwise the formatting steps match
         * getFormattedString, and the literal titleId is returned when no resource is found.
         */
        fun resolveString(context: Context, titleId: String?, valuesList: ArrayList<String>? = null): String {
            return if (titleId != null) {
                var resourceId = 0
                try {
                    resourceId = findStringResourceId(context, titleId)
                } catch (nf: Resources.NotFoundException) {
                    logger.logException("Could not find String for id " + resourceId)
                    return ""
                } catch (nf: MissingFormatArgumentException) {
                    logger.logException("Wrong format exception " + resourceId + " " + valuesList)
                    return context.getString(resourceId)
                } catch (e: ClassCastException) {
                    logger.logException("Wrong cast exception " + resourceId + " " + valuesList)
                    return context.getString(resourceId)
                }

                if (resourceId == 0) {
                    // allow a setting to not use a string resource and just use a literal string text
                    titleId
                } else try {
                    if (valuesList != null) {
                        context.getString(resourceId, StringHelper.joinWithSpaces(valuesList.toTypedArray()))
                    } else {
                        context.getString(resourceId)
                    }
                } catch (nf: Resources.NotFoundException) {
                    logger.logException("Could not find String for id " + resourceId)
                    ""
                } catch (nf: MissingFormatArgumentException) {
                    logger.logException("Wrong format exception " + resourceId + " " + valuesList)
                    context.getString(resourceId)
                } catch (e: ClassCastException) {
                    logger.logException("Wrong cast exception " + resourceId + " " + valuesList)
                    context.getString(resourceId)
                }

            } else {
                ""
            }
        }
    }
}

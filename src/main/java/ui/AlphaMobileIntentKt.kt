/*
 * Builds an ACTION_VIEW Intent that names the receiver string as an activity class in a fixed
 * package.
 */
package ui

import android.content.Intent

fun String.createAlphaMobileIntent(): Intent {
    return Intent(Intent.ACTION_VIEW).setClassName("com.garmin.android.apps.alphamobile", this)
}

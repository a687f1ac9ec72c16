/*
 * Declares an empty abstract type with no fields, methods or behavior.
 */
package com.garmin.android.lib.networking.authentication.util;

public abstract class AuthenticationUtilBase {
}

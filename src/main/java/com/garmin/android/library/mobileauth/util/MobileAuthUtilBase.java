/*
 * Declares an empty abstract type with no fields, methods or behavior.
 */
package com.garmin.android.library.mobileauth.util;

public abstract class MobileAuthUtilBase {
}

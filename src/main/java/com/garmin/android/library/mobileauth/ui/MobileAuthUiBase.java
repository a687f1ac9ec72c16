/*
 * Declares an empty abstract type with no fields, methods or behavior.
 */
package com.garmin.android.library.mobileauth.ui;

public abstract class MobileAuthUiBase {
}

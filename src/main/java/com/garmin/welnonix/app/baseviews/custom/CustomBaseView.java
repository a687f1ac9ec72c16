/*
 * Declares an empty abstract class with no members; it cannot be instantiated directly.
 */
package com.garmin.welnonix.app.baseviews.custom;

public abstract class CustomBaseView {

}

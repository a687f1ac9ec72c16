/*
 * Generic single-method conversion from a String into a value of T.
 */
package com.garmin.network;

public interface StringConverter<T> {
    T convert(String str);
}

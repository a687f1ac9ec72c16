/*
 * Abstract base whose subclasses supply one int-returning method, a.
 */
package com.garmin.fit;

public abstract class b4_2 {
    public abstract int a();
}

/*
 * Callback that takes one a9_2 event; b1_2 implements it.
 */
package com.garmin.fit;

public interface b9_2 {
    public void a(a9_2 e);
}

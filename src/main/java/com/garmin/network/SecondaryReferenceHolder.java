/*
 * Holds one AtomicReference, starting null, handed out unchanged by getReference.
 */
package com.garmin.network;

import java.util.concurrent.atomic.AtomicReference;

public final class SecondaryReferenceHolder {
    public final AtomicReference reference = new AtomicReference<>(null);

    public final AtomicReference getReference() {
        return this.reference;
    }
}

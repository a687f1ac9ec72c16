/*
 * Carries one entity/attribute update with its flags and a byte value; both constructors store an
 * empty array in place of a null value.
 */
package com.garmin.android.music;

public class EntityUpdate {
    public final int attributeId;
    public final int entityId;
    public final int entityUpdateFlags;
    public final byte[] value;

    public EntityUpdate(int entity, int attribute, int flags, String value) {
        this.entityId = entity;
        this.attributeId = attribute;
        this.entityUpdateFlags = flags;
        // On Android, String.getBytes encodes with the default charset, UTF-8.
        this.value = value != null ? value.getBytes() : new byte[0];
    }

    public EntityUpdate(int entity, int attribute, int flags, byte[] value) {
        this.entityId = entity;
        this.attributeId = attribute;
        this.entityUpdateFlags = flags;
        this.value = value == null ? new byte[0] : value;
    }
}

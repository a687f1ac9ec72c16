package com.garmin.android.ancs;

/**
 * ANCS app attribute: a request names only the attribute, a response also carries its value.
 * App attributes have no maximum length.
 */
public class ANCSAppAttribute extends ANCSAttribute {
    public final ANCSMessageBase.AppAttributeID appAttributeId;

    public ANCSAppAttribute(ANCSMessageBase.AppAttributeID appAttributeId) {
        this(appAttributeId, null);
    }

    public ANCSAppAttribute(ANCSMessageBase.AppAttributeID appAttributeId, byte[] value) {
        super(0, 0, 0, value);
        this.appAttributeId = appAttributeId;
    }
}

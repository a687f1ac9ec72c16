/*
 * Immutable value describing one picked map object: its bounding rectangle, text, ids, feature
 * code, ordering, priority and geometry kind. Everything is set once in the constructor and read
 * through getters. The OPTION_ constants are bit flags; each is a distinct power of two except
 * OPTION_NONE.
 */
package com.garmin.nativemapengine;

import androidx.annotation.Keep;

@Keep
public final class Pick {
    /** No special options */
    @Keep
    public static final int OPTION_NONE = 0x0;
    /**
     * This is bit 0x2. Options can be combined with bitwise OR: for example, OPTION_POLY_BORDER |
     * OPTION_SKIP_ALL_TEXT gives 0x12, and a single flag can be tested with (options & flag) != 0.
     */
    @Keep
    public static final int OPTION_POLY_BORDER = 0x2;
    /**
     * This is bit 0x8. Bits 0x1 and 0x4 have no constant in this class.
     */
    @Keep
    public static final int OPTION_RECT_PICK = 0x8;
    /** Skip text objects from this pick */
    @Keep
    public static final int OPTION_SKIP_ALL_TEXT = 0x10;
    /** Skip any text that is coupled to a point */
    @Keep
    public static final int OPTION_SKIP_COUPLED_TEXT = 0x20;
    /** ONLY get text pick values */
    @Keep
    public static final int OPTION_TEXT_ONLY = 0x40;

    /**
     * The fields are final and package-private. Code in this package can read them directly, but
     * nothing can reassign them after construction.
     */
    final GeoRect mbr;

    final String title;

    final String description;

    final String descriptionKey;

    final int objectId1;

    final int objectId2;

    final int featureCode;

    final int ordering;

    final int reverseGeocodingPriority;

    final ObjectType objectType;

    /**
     * Stores every argument as given, with no null or range checks. The GeoRect and strings are
     * kept by reference.
     */
    public Pick(
        GeoRect mbr,
        String title,
        String description,
        String descriptionKey,
        int objectId1,
        int objectId2,
        int featureCode,
        int ordering,
        int reverseGeocodingPriority,
        ObjectType objectType) {
        this.mbr = mbr;
        this.title = title;
        this.description = description;
        this.descriptionKey = descriptionKey;
        this.objectId1 = objectId1;
        this.objectId2 = objectId2;
        this.featureCode = featureCode;
        this.ordering = ordering;
        this.reverseGeocodingPriority = reverseGeocodingPriority;
        this.objectType = objectType;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    public int getFeatureCode() {
        return this.featureCode;
    }

    public GeoRect getMbr() {
        return this.mbr;
    }

    public int getObjectId1() {
        return this.objectId1;
    }

    public int getObjectId2() {
        return this.objectId2;
    }

    public ObjectType getObjectType() {
        return this.objectType;
    }

    public int getOrdering() {
        return this.ordering;
    }

    public int getReverseGeocodingPriority() {
        return this.reverseGeocodingPriority;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Concatenates all ten fields in declaration order. A null field prints as null rather than
     * throwing.
     */
    @Override
    public String toString() {
        return "Pick{"
                + "mbr=" + this.mbr
                + ","
                + "title=" + this.title
                + ","
                + "description=" + this.description
                + ","
                + "descriptionKey=" + this.descriptionKey
                + ","
                + "objectId1=" + this.objectId1
                + ","
                + "objectId2=" + this.objectId2
                + ","
                + "featureCode=" + this.featureCode
                + ","
                + "ordering=" + this.ordering
                + ","
                + "reverseGeocodingPriority=" + this.reverseGeocodingPriority
                + ","
                + "objectType=" + this.objectType
                + "}";
    }
}

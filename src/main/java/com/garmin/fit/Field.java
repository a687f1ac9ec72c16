package com.garmin.fit;

import java.util.ArrayList;

/**
 * A field of a FIT message: name, field number, base type code, the scale and offset that turn a
 * raw value into the value in units, whether it accumulates, its profile type, and the subfields
 * and components that the profile gives it.
 */
public class Field {
    public String name;
    public int num;
    public int type;
    public double scale;
    public double offset;
    public String units;
    public boolean accumulated;
    public Profile.Type profileType;
    public ArrayList<SubField> subFields = new ArrayList<>();
    public ArrayList<FieldComponent> components = new ArrayList<>();

    public Field(String name, int num, int type, double scale, double offset, String units,
                 boolean accumulated, Profile.Type profileType) {
        this.name = name;
        this.num = num;
        this.type = type;
        this.scale = scale;
        this.offset = offset;
        this.units = units;
        this.accumulated = accumulated;
        this.profileType = profileType;
    }

    public Field(Field field) {
        this(field.name, field.num, field.type, field.scale, field.offset, field.units,
                field.accumulated, field.profileType);
        subFields.addAll(field.subFields);
        components.addAll(field.components);
    }
}

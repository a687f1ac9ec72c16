package com.garmin.fit;

import java.util.ArrayList;

/**
 * A FIT message: its profile name, global message number and fields. The message classes build
 * one as their definition and hand it on to copies.
 */
public class Mesg {
    public String name;
    public int num;
    public ArrayList<Field> fields = new ArrayList<>();

    public Mesg(String name, int num) {
        this.name = name;
        this.num = num;
    }

    /** Copies name, number and every field, so the copy's fields can change on their own. */
    public Mesg(Mesg mesg) {
        this(mesg.name, mesg.num);
        for (Field field : mesg.fields) {
            fields.add(new Field(field));
        }
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public void g(Field field) {
        addField(field);
    }
}

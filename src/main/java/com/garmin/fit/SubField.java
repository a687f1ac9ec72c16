package com.garmin.fit;

import java.util.ArrayList;

/**
 * Another reading of a field that applies when a reference field of the same message holds one
 * of the values mapped here.
 */
public class SubField {
    public String name;
    public int type;
    public double scale;
    public double offset;
    public String units;
    public ArrayList<Integer> refFieldNums = new ArrayList<>();
    public ArrayList<Long> refFieldValues = new ArrayList<>();

    public SubField(String name, int type, double scale, double offset, String units) {
        this.name = name;
        this.type = type;
        this.scale = scale;
        this.offset = offset;
        this.units = units;
    }

    public void addMap(int refFieldNum, long refFieldValue) {
        refFieldNums.add(refFieldNum);
        refFieldValues.add(refFieldValue);
    }
}

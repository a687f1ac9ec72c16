/*
 * Holds one message: its name a, global number b, local number c, offset f, and two lists: d for
 * v3_2 fields and e for j2_2 entries. Setters and getters find a field in d by scanning for its
 * number. When a field is missing, s and x build it from the template that o3_2.a returns for the
 * pair (b, number). The typed getters k, l, m and n share one subfield rule: 65534 means "ask h
 * for the active subfield", and any other index is checked with sb_2.c(this) first. Writing with x
 * puts out a header byte holding c, then each field in the order of an a7_2 definition.
 */
package com.garmin.fit;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class x6_2 {
    public String a;
    /**
     * Global number. t compares it before merging, and o3_2.a uses it with a field number to find
     * template fields.
     */
    public int b;
    /**
     * Local number. It starts at 0, u only accepts values below 16, and x writes its low four bits
     * as the header byte.
     */
    public int c;
    /**
     * Searched in order by each entry's d value. r replaces a match in place, while g appends
     * without checking, so after duplicate g calls j sees only the earliest entry.
     */
    public ArrayList d;
    public ArrayList e;
    /**
     * Copied by the copy constructor and applied through z1_2.d to every value that v converts.
     */
    public long f;

    public x6_2(String name, int globalNum) {
        this.a = name;
        this.b = globalNum;
        this.c = 0;
        this.d = new ArrayList();
        this.e = new ArrayList();
        this.f = 0L;
    }

    public x6_2(x6_2 msg) {
        this.d = new ArrayList();
        this.e = new ArrayList();
        // With null input both lists stay empty and c keeps Java's default of 0.
        if (msg == null) {
            this.a = "unknown";
            this.b = d7_2.a;
            this.f = 0L;
        } else {
            this.a = msg.a;
            this.b = msg.b;
            this.c = msg.c;
            this.f = msg.f;
            // Each kept entry is rebuilt through its own copy constructor, and entries whose n()
            // is not above zero are skipped.
            Iterator iterator = msg.d.iterator();

            v3_2 field;
            while (iterator.hasNext()) {
                field = (v3_2) iterator.next();
                if (field.n() > 0) {
                    this.d.add(new v3_2(field));
                }
            }

            iterator = msg.e.iterator();

            while (iterator.hasNext()) {
                j2_2 devField = (j2_2) iterator.next();
                if (devField.n() > 0) {
                    this.e.add(new j2_2(devField));
                }
            }
        }

    }

    /**
     * Replaces the first entry of e whose O() and M() both equal fMesgDef's and keeps its
     * position; otherwise appends, so repeated calls for one pair don't grow the list.
     */
    public void f(j2_2 fMesgDef) {
        for (int i = 0; i < this.e.size(); ++i) {
            j2_2 devField = (j2_2) this.e.get(i);
            if (devField.O() == fMesgDef.O() && devField.M() == fMesgDef.M()) {
                this.e.set(i, fMesgDef);
                return;
            }
        }

        this.e.add(fMesgDef);
    }

    public void g(v3_2 field) {
        this.d.add(field);
    }

    // Index of the first active subfield of the given field, or 65535 if none is active.
    public int h(int fieldNum) {
        int j = 65535;
        // Subfields come from the template for (b, fieldNum), not from d, so this works before the
        // field is set; for example, if only the entry at index 2 passes c(this), 2 is returned.
        v3_2 temp = o3_2.a(this.b, fieldNum);
        if (temp == null) {
            return 65535;
        } else {
            for (int i = 0; i < temp.k.size(); ++i) {
                if (((sb_2) temp.k.get(i)).c(this)) {
                    j = i;
                    break;
                }
            }

            return j;
        }
    }

    /**
     * Scans e in order and returns the first entry with M() equal to num and O() equal to
     * fieldNum; returns null if e is empty or nothing matches.
     */
    public final j2_2 i(short num, int fieldNum) {
        Iterator iterator = this.e.iterator();

        j2_2 devField;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            devField = (j2_2) iterator.next();
        } while (devField.M() != num || devField.O() != fieldNum);

        return devField;
    }

    /**
     * Returns the first entry in d with a matching d value, or null.
     */
    public v3_2 j(int field) {
        for (int i = 0; i < this.d.size(); ++i) {
            if (((v3_2) this.d.get(i)).d == field) {
                return (v3_2) this.d.get(i);
            }
        }

        return null;
    }

    // A subfield index of 65534 selects the currently active subfield.
    public Byte k(int fieldNum, int index, int subfieldIndex) {
        v3_2 field = this.j(fieldNum);
        if (field == null) {
            return null;
        } else {
            // If h finds no active subfield, 65535 is passed on to field.f unchanged.
            if (subfieldIndex == 65534) {
                subfieldIndex = this.h(fieldNum);
            } else {
                sb_2 subField = field.x(subfieldIndex);
                // An explicit subfield that exists but fails c(this) gives null rather than a
                // value; if x returns null for the index, field.f decides.
                if (subField != null && !subField.c(this)) {
                    return null;
                }
            }

            return field.f(index, subfieldIndex);
        }
    }

    /**
     * Same lookup and subfield rule as k, with the value read by field.j.
     */
    public Long l(int fieldNum, int index, int subfieldIndex) {
        v3_2 field = this.j(fieldNum);
        if (field == null) {
            return null;
        } else {
            if (subfieldIndex == 65534) {
                subfieldIndex = this.h(fieldNum);
            } else {
                sb_2 subField = field.x(subfieldIndex);
                if (subField != null && !subField.c(this)) {
                    return null;
                }
            }

            return field.j(index, subfieldIndex);
        }
    }

    /**
     * Same lookup and subfield rule as k, with the value read by field.s.
     */
    public Short m(int fieldNum, int index, int subfieldIndex) {
        v3_2 field = this.j(fieldNum);
        if (field == null) {
            return null;
        } else {
            if (subfieldIndex == 65534) {
                subfieldIndex = this.h(fieldNum);
            } else {
                sb_2 subField = field.x(subfieldIndex);
                if (subField != null && !subField.c(this)) {
                    return null;
                }
            }

            return field.s(index, subfieldIndex);
        }
    }

    /**
     * Same lookup and subfield rule as k, with the value read by field.v.
     */
    public String n(int fieldNum, int index, int subfieldIndex) {
        v3_2 field = this.j(fieldNum);
        if (field == null) {
            return null;
        } else {
            if (subfieldIndex == 65534) {
                subfieldIndex = this.h(fieldNum);
            } else {
                sb_2 subField = field.x(subfieldIndex);
                if (subField != null && !subField.c(this)) {
                    return null;
                }
            }

            return field.v(index, subfieldIndex);
        }
    }

    public int o() {
        return this.c;
    }

    public int p() {
        return this.b;
    }

    public boolean q(int field) {
        for (int i = 0; i < this.d.size(); ++i) {
            if (((v3_2) this.d.get(i)).d == field) {
                return true;
            }
        }

        return false;
    }

    /**
     * Swaps in field at the position of the first entry with the same d value, or appends it, so
     * the order of existing fields is kept.
     */
    public void r(v3_2 field) {
        for (int i = 0; i < this.d.size(); ++i) {
            if (((v3_2) this.d.get(i)).d == field.d) {
                this.d.set(i, field);
                return;
            }
        }

        this.d.add(field);
    }

    public void s(int num, int index, Object value, int subField) {
        // 65534 is resolved before the lookup, which works even when the field is absent because h
        // reads the template.
        if (subField == 65534) {
            subField = this.h(num);
        }

        v3_2 field = this.j(num);
        // A missing field is created from the template and appended through g before G stores the
        // value.
        if (field == null) {
            field = o3_2.a(this.b, num);
            this.g(field);
        }

        field.G(index, value, subField);
    }

    /**
     * Merges only when the global numbers match and otherwise does nothing. r stores msg's field
     * objects themselves, so both messages then refer to the same objects.
     */
    public void t(x6_2 msg) {
        if (msg.b == this.b) {
            Iterator iterator = msg.d.iterator();

            while (iterator.hasNext()) {
                v3_2 field = (v3_2) iterator.next();
                this.r(field);
            }

        }
    }

    /**
     * For example, 15 is stored and 16 throws FitRuntimeException.
     */
    public void u(int n) {
        if (n >= 16) {
            throw new FitRuntimeException("Invalid local message number " + n + ".  Local message number must be < 16.");
        } else {
            this.c = n;
        }
    }

    /**
     * Null gives null; otherwise the wrapped value has f applied through d.
     */
    public z1_2 v(Long v) {
        if (v == null) {
            return null;
        } else {
            z1_2 ret = new z1_2(v.longValue());
            ret.d(this.f);
            return ret;
        }
    }

    public void w(OutputStream os) {
        this.x(os, null);
    }

    public void x(OutputStream os, a7_2 event) {
        // Only the header write sits in the try; an IOException there is rethrown as
        // FitRuntimeException.
        try {
            DataOutputStream dos = new DataOutputStream(os);
            // Record header carrying the local message number
            int headerByte = this.c & 15;
            // For a c set through u the mask changes nothing, so c = 9 writes 0x09.
            dos.writeByte(headerByte);
        } catch (IOException ex) {
            throw new FitRuntimeException(ex);
        }

        // Without a given definition, one is built from this message.
        if (event == null) {
            event = new a7_2(this);
        }

        // Fields are written in the definition's order. A field listed there but absent from d is
        // taken from the template, so K still has an object to write from.
        Iterator iterator = event.d.iterator();

        while (iterator.hasNext()) {
            a4_2 fieldDefinition = (a4_2) iterator.next();
            x3_2 field = this.j(fieldDefinition.a);
            if (field == null) {
                field = o3_2.a(this.b, fieldDefinition.a);
            }

            field.K(os, fieldDefinition);
        }

        // The e-based definitions follow all regular fields, and a missing entry falls back to the
        // definition's own b().
        iterator = event.e.iterator();

        while (iterator.hasNext()) {
            k2_2 fieldDefinition = (k2_2) iterator.next();
            x3_2 field = this.i(fieldDefinition.c(), fieldDefinition.e());
            if (field == null) {
                field = fieldDefinition.b();
            }

            field.K(os, fieldDefinition);
        }
    }
}

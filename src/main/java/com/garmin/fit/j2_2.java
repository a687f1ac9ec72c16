/*
 * Adapts a k2_2 to Field. Each overridden getter forwards to c, so these values come from k2_2
 * rather than Field's own state, and x gives no subfield for any index.
 */
package com.garmin.fit;

/**
 * Exposes a k2_2's scale, offset, units and type through Field. It never has subfields.
 */
public class j2_2 extends Field {
    /**
     * The copy constructor copies only this reference, so every copy shares one k2_2 and sees its
     * changes.
     */
    public k2_2 c;

    /**
     * Uses Field's no-argument constructor implicitly before storing field.
     */
    public j2_2(k2_2 field) {
        this.c = field;
    }

    public j2_2(j2_2 copy) {
        super(copy);
        this.c = copy.c;
    }

    @Override
    public double o() {
        return this.c.f();
    }

    @Override
    public double r() {
        return this.c.g();
    }

    @Override
    public String h() {
        return this.c.d();
    }

    @Override
    public SubField x(int index) {
        return null;
    }

    public short M() {
        return this.c.c();
    }

    @Override
    public int y() {
        return this.c.h();
    }

    public int O() {
        return this.c.e();
    }

    public k2_2 N() {
        return this.c;
    }
}

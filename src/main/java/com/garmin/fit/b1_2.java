/*
 * Receives a9_2 events through the b9_2 callback. Each event is passed to the a1_2 held in field
 * a, and then list b is checked.
 */
package com.garmin.fit;

import java.util.ArrayList;
import java.util.Iterator;

public class b1_2 implements b9_2 {

    public a1_2 a = new a1_2();
    public ArrayList b = new ArrayList<>();

    @Override
    public void a(a9_2 e) {
        // The event goes to a before list b is examined.
        a.t(e);
        Iterator i = b.iterator();
        if (i.hasNext()) {
            android.support.v4.media.session.b_2.a(i.next());
            throw null;
        }
    }
}

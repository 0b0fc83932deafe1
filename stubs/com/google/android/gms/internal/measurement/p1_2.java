// Stand-in for the builder of a q1_2 batch.
package com.google.android.gms.internal.measurement;

public class p1_2 extends n2_2 {
    p1_2(q1_2 n) { super(n); }
}

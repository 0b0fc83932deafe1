// Stand-in for the builder of an s1_2 bundle.
package com.google.android.gms.internal.measurement;

public class r1_2 extends n2_2 {
    r1_2(s1_2 n) { super(n); }
}

// Stand-in for one bundle of an upload batch: upload timestamp t and data d.
package com.google.android.gms.internal.measurement;

public class s1_2 {
    public long t;
    public final String d;
    public s1_2(long t, String d) { this.t = t; this.d = d; }
    public void f0(long t) { this.t = t; }
    public r1_2 i() { return new r1_2(this); }
}

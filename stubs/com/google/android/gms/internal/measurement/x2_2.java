// Stand-in for the protobuf-lite parse failure.
package com.google.android.gms.internal.measurement;

public class x2_2 extends java.io.IOException {
    public x2_2() { super("Protocol message had invalid data"); }
}

// Stand-in for the protobuf-lite builder: n is the message being built (mutable here, so b() has nothing to copy), e() builds it.
package com.google.android.gms.internal.measurement;

public class n2_2 {
    public Object n;
    n2_2(Object n) { this.n = n; }
    public void b() {}
    public Object e() { return n; }
}

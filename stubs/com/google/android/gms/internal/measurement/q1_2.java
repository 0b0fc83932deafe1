// Stand-in for an upload batch message: a list of bundles, serialized as a count then each bundle's time and data.
package com.google.android.gms.internal.measurement;

import java.io.*;
import java.util.ArrayList;
import java.util.List;

public class q1_2 {
    public final List<s1_2> l = new ArrayList<>();
    public static p1_2 w() { return new p1_2(new q1_2()); }
    public int q() { return l.size(); }
    public s1_2 r(int i) { return l.get(i); }
    public void y(int i, s1_2 b) { l.set(i, b); }
    public byte[] a() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (DataOutputStream o = new DataOutputStream(b)) {
            o.writeInt(l.size());
            for (s1_2 s : l) { o.writeLong(s.t); o.writeUTF(s.d); }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }
}

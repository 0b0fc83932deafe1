// Stand-in for the receiver of a byte-array reply; got keeps the replies received.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public class L_2 {
    public final List<byte[]> got = new ArrayList<>();
    public void a(byte[] data) { got.add(data); }
}
